package com.quatavio.game.yuewan.home.page2
