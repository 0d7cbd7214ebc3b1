package tasks

import app.tagged.MultiTypeHolder

typealias AdsInitTask = MultiTypeHolder
