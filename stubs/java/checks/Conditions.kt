// Stand-in for WorkManager's Operation.State, under the optimizer's renamed name.
package checks

abstract class Conditions
