package com.pax.app.data.model
