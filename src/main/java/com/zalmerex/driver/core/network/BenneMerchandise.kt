package com.zalmerex.driver.core.network

data class BenneMerchandise(val id: String, val name: String, val category: String?)
