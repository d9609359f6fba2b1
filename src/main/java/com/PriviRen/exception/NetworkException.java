/*
 * Checked exception with no fields or message of its own, so callers must catch or declare it.
 */
package com.PriviRen.exception;

public final class NetworkException extends Exception {
}
