/*
 * An empty public class that declares no fields or methods.
 */
package com.garnoza.worker.utils;

public class UpdateManager {
}
