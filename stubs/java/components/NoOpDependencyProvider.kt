// Stand-in for Firebase's no-op provider handed out for a restricted component.
package components

import providers.DependencyProvider

class NoOpDependencyProvider : DependencyProvider<Any?>
