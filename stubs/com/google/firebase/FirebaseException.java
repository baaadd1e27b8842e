// Stand-in for com.google.firebase.FirebaseException, which can't be had here.
package com.google.firebase;

public class FirebaseException extends Exception {
  public FirebaseException(String message) {
    super(message);
  }
}
