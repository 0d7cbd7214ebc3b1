// Stand-in for Firebase's ComponentFactory: builds a component from the container.
package components

import app.DependencyContainer

interface ComponentFactory {
    fun create(container: DependencyContainer): Any?
}
