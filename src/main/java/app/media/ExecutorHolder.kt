package app.media

import java.util.concurrent.ExecutorService

/** Holds an executor for its caller, who owns it and shuts it down. */
class ExecutorHolder(val executor: ExecutorService, val kind: Int)
