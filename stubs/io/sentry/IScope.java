// Stand-in for Sentry's IScope: a scope of captured data.
package io.sentry;

public interface IScope {
}
