// Stand-in for Sentry's SpanContext: a trace span's context.
package io.sentry;

public class SpanContext {
}
