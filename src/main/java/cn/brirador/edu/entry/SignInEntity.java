/*
 * Serializable class holding a single private String ID and no methods.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 考勤信息实体
 */
public class SignInEntity implements Serializable{
private String ID;
}
