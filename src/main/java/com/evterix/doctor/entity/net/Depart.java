package com.evterix.doctor.entity.net;

/**
 * 科室下的子科室
 */
public class Depart extends Obj {
}
