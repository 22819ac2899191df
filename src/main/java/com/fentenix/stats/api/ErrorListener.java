/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.fentenix.stats.api;

public interface ErrorListener {
}
