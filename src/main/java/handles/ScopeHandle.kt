package handles

import scope.ScopeElement

/** The scope element that says where work runs. */
interface ScopeHandle : ScopeElement
