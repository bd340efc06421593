/*
 * An empty final class: it declares no fields, constants or methods.
 */
package com.jalrenia;

public final class EmptyResources {
}
