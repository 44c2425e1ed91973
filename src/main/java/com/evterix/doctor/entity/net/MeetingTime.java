/*
 * Declares an empty MeetingTime type with no fields or methods.
 */
package com.evterix.doctor.entity.net;

public class MeetingTime {
}
