// Stand-in for the 4399 recharge SDK's order, which the operate center hands to its listener.
package cn.m4399.recharge;

public class RechargeOrder {
}
