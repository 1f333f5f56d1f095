/*
 * Declares a Java entry-point main method whose body does nothing.
 */
package com.lorverex.app.mp3joiner;

public class Join {

	public static void main(String[] args) {

	}
}
