package scope

/** One element of an execution scope. */
interface ScopeElement
