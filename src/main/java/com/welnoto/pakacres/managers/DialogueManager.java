/*
 * An empty class with no fields, constructors or methods.
 */
package com.welnoto.pakacres.managers;

public class DialogueManager {
}
