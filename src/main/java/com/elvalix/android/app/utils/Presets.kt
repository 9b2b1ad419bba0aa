/*
 * Ready-made Konfetti particle setups, each returned as a list of Party configurations for a
 * KonfettiView to start. Position.Relative values are fractions of the view's width and height.
 * Speeds vary between speed and maxSpeed, and damping slows particles over time. Each emitter
 * either fires a fixed number of particles within its duration (max) or emits at a steady rate
 * (perSecond).
 */
package com.elvalix.android.app.utils

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Rotation
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Size

class Presets {
    companion object {
        /**
         * Four bursts shoot from the bottom center at angle 270, which is straight up. Each burst
         * lasts 100 ms.
         */
        fun festive(): List<Party> {
            val party = Party(
                angle = 270,
                spread = 45,
                speed = 30f,
                maxSpeed = 50f,
                damping = 0.9f,
                size = listOf(Size.SMALL, Size.LARGE),
                colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
                timeToLive = 3000L,
                position = Position.Relative(0.5, 1.0),
                rotation = Rotation(),
                emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(30)
            )
            // The copies reuse the base party's colors, position and lifetime and change only the
            // spread, speed and particle count. The result adds up to 30 + 10 + 40 + 10 = 90
            // particles: narrow fast streams, a wide fan and the base cone.
            return listOf(
                party,
                party.copy(
                    spread = 10,
                    speed = 55f,
                    maxSpeed = 65f,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(10)
                ),
                party.copy(
                    spread = 120,
                    speed = 50f,
                    maxSpeed = 60f,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(40)
                ),
                party.copy(
                    spread = 10,
                    speed = 65f,
                    maxSpeed = 80f,
                    emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(10)
                )
            )
        }

        /**
         * One 100-particle burst spreads in all directions from a point 30% down the view,
         * starting at speed 0 and reaching up to 30.
         */
        fun explode(): List<Party> {
            val party = Party(
                spread = 360,
                speed = 0f,
                maxSpeed = 30f,
                damping = 0.9f,
                colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
                position = Position.Relative(0.5, 0.3),
                emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100)
            )
            return listOf(party)
        }

        /**
         * Streams from the left edge at mid-height at 30 particles per second for 5 seconds, which
         * is about 150 particles per side.
         */
        fun parade(): List<Party> {
            val party = Party(
                angle = -45,
                spread = 30,
                speed = 10f,
                maxSpeed = 30f,
                damping = 0.9f,
                colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
                position = Position.Relative(0.0, 0.5),
                emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(30)
            )
            // The mirror copy uses angle -45 - 90 = -135 and starts from the right edge, so the
            // two streams aim toward each other.
            return listOf(party, party.copy(angle = party.angle - 90, position = Position.Relative(1.0, 0.5)))
        }

        /**
         * Particles spawn anywhere along the top edge, because between spans x from 0.0 to 1.0 at
         * y 0.0. At 100 per second for 5 seconds that is about 500 particles falling at angle 90.
         */
        fun rain(): List<Party> {
            val party = Party(
                angle = 90,
                spread = 360,
                speed = 0f,
                maxSpeed = 15f,
                damping = 0.9f,
                colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
                position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)),
                emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100)
            )
            return listOf(party)
        }
    }
}
