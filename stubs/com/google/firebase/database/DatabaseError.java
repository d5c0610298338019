/* Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase): a failed read. */
package com.google.firebase.database;

/**
 * Empty, unlike the library's DatabaseError, which offers getCode and getMessage.
 */
public class DatabaseError {
}
