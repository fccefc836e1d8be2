// Stand-in for Sentry's ReplayRecording: one recorded replay segment.
package io.sentry;

public class ReplayRecording {
}
