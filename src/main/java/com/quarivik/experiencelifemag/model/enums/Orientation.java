/*
 * The two screen orientations as a plain enum.
 */
package com.quarivik.experiencelifemag.model.enums;

public enum Orientation
{
	LANDSCAPE,
	PORTRAIT
}
