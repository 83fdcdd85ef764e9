package com.ixsalor.flashcards.ui.admin

// Messages the admin panel reports action results and errors through.
enum class AdminMessage { Forbidden, Network, Failed, ProtectedAction, ActionDone }
