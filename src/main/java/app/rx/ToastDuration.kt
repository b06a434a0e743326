/*
 * Marks toast duration parameters; it is kept at runtime but checks no values.
 */
package app.rx

@Retention(AnnotationRetention.RUNTIME)
annotation class ToastDuration
