/*
 * Declares an empty public class in the adapters package, with no members.
 */
package com.velbevo.cognicare.adapters;

public class MyDailyFunctionReportAdapter {
}
