/*
 * Declares the HomeDocAdapter class, which has no members.
 */
package com.evterix.doctor.ui.adapter;

public class HomeDocAdapter{
}
