/*
 * Serializable subclass of Obj that adds no fields or methods of its own.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

public class Title extends Obj implements Serializable
{

}
