package com.zalmerex.driver.features.home

// Default callback that ignores the given id
internal val NoOpStringCallback: (String) -> Unit = {}
