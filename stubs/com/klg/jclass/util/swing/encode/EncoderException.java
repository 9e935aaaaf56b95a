/*
 * A stand-in for the exception of the JClass PNG encoder (a commercial library no
 * package registry serves), written for this project. Only what the program uses.
 */
package com.klg.jclass.util.swing.encode;

/**Thrown when an image cannot be encoded.
 */
public class EncoderException extends Exception {
}
