// Stand-in for the module API of expo-modules-core, whose host runs only inside the React Native
// runtime: a module names itself and its functions, and the host hands it the current activity
// and calls a function by name, as JavaScript does in the full app.
package expo.modules.kotlin.modules

import android.app.Activity

class ActivityProvider(private val current: () -> Activity?) {
  val currentActivity: Activity? get() = current()
}

/** What the host hands a module: here only the current activity. */
class AppContext(currentActivity: () -> Activity?) {
  val activityProvider: ActivityProvider? = ActivityProvider(currentActivity)
}

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  /** The host's call of a JS function: looks it up by name and calls it with the arguments. */
  fun callFunction(name: String, vararg args: Any?): Any? {
    val function = definition().functions[name] ?: throw NoSuchElementException("no function $name")
    return function(args.toList())
  }
}

class ModuleDefinitionData(val name: String, val functions: Map<String, (List<Any?>) -> Any?>)

class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = { body() }
  }

  @Suppress("UNCHECKED_CAST")
  fun <P0> Function(name: String, body: (P0) -> Any?) {
    // Arguments are cast without checks, unlike expo-modules-core, which checks the argument count
    // and converts each argument before it calls the body.
    functions[name] = { args -> body(args[0] as P0) }
  }

  fun build() = ModuleDefinitionData(name, functions)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
