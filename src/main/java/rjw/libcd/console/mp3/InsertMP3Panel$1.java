/*
 * Declares an empty package-private class with no fields or methods.
 */
package rjw.libcd.console.mp3;

class InsertMP3Panel$1 {
}
