/*
 * Stand-in for the crash SDK's native library "breakpad" that lib/crash/CrashReporter loads (the real
 * one is not in the project). It holds nothing: native crash capture belongs to the outside SDK.
 */
int breakpad_stand_in;
