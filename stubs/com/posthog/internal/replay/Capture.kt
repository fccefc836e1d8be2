// Stand-in for PostHog's replay capture extension: hands the events to the client.
package com.posthog.internal.replay

import client.PostHogClient

fun List<RRPluginEvent>.capture(client: PostHogClient) {
    client.events.addAll(this)
}
