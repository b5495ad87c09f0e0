/*
 * Empty final class with no fields or methods; only its type exists.
 */
package com.zalmerex.driver;

public final class ZalmeRexApp_ComponentTreeDeps {
}
