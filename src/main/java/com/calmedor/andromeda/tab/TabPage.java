/*
 * Declares an empty public class in the tab package, with no fields or methods.
 */
package com.calmedor.andromeda.tab;

public class TabPage {
}
