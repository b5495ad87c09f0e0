package com.zalmerex.driver.features.home

// Default callback that ignores the given id
private val NoOpStringCallback: (String) -> Unit = {}
