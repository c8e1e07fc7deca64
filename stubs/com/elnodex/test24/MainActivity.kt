// Stand-in for the app's React Native main activity, which hosts the JS app; the React Native
// runtime does not run here, so it is a plain activity.
package com.elnodex.test24

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity()
