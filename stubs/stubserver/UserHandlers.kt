/*
 * Stand-in server, user area: guest user codes, register and login, profile change, coins
 * (daily check-in, change, receipt, exchange) and messages (replies to the user's posts and
 * comments). Part of StubServer.
 */
package stubserver

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

object UserHandlers {

    /** A user as TUModel. */
    fun tu(code: Int, u: JsonObject?) = obj(
        "code" to code, "ucode" to (u?.str("ucode") ?: ""), "email" to (u?.str("email") ?: ""),
        "nickname" to (u?.str("nickname") ?: ""), "nickpic" to (u?.str("nickpic") ?: ""), "coin" to (u?.int("coin") ?: 0)
    )

    fun newUser(s: StubServer): JsonObject {
        val u = obj("ucode" to "u" + UUID.randomUUID().toString().replace("-", "").take(12), "email" to "", "pwd" to "",
            "nickname" to "", "nickpic" to "", "des" to "", "coin" to 0)
        s.list("users").add(u)
        return u
    }

    fun register(s: StubServer) {
        s.route("api/user/anon") { _ -> tu(200, newUser(s)) }

        s.route("api/user/register") { r ->
            val email = r.s("email").trim().lowercase()
            if (email.isEmpty() || r.s("pwd").isEmpty()) return@route tu(400, null)
            if (s.objects("users").any { it.str("email") == email }) return@route tu(401, null)
            val u = s.user(r.s("ucode"))?.takeIf { it.str("email").isEmpty() } ?: newUser(s)
            u.addProperty("email", email)
            u.addProperty("pwd", r.s("pwd").lowercase())
            if (u.str("nickname").isEmpty()) u.addProperty("nickname", email.substringBefore('@'))
            tu(200, u)
        }

        // the app sends the password hash slice upper case at login and lower case at register
        s.route("api/user/login") { r ->
            val email = r.s("email").trim().lowercase()
            val u = s.objects("users").firstOrNull { email.isNotEmpty() && it.str("email") == email && it.str("pwd").equals(r.s("pwd"), true) }
            if (u == null) tu(400, null) else tu(200, u)
        }

        s.route("api/user/profile") { r ->
            val u = s.user(r.s("ucode")) ?: return@route obj("code" to 201, "picavg" to "", "coin" to 0)
            if (r.s("nickname").isNotBlank()) u.addProperty("nickname", r.s("nickname"))
            if (r.s("nickpic").isNotBlank()) u.addProperty("nickpic", r.s("nickpic"))
            u.addProperty("des", r.s("des"))
            obj("code" to 200, "picavg" to u.str("nickpic"), "coin" to u.int("coin"))
        }

        s.route("api/user/checkin") { r ->
            val day = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val u = s.user(r.s("ucode")) ?: return@route obj("code" to 201, "qd" to day, "coin" to 0)
            if (u.str("checkin") == day) return@route obj("code" to 201, "qd" to day, "coin" to u.int("coin"))
            u.addProperty("checkin", day)
            u.addProperty("coin", u.int("coin") + s.settings().int("checkinCoins"))
            obj("code" to 200, "qd" to day, "coin" to u.int("coin"))
        }

        // op "1" adds, "0" spends when the user has enough
        s.route("api/coin/change") { r ->
            val u = s.user(r.s("ucode")) ?: return@route obj("code" to 201, "coin" to 0)
            val n = r.i("coin")
            if (n < 0) return@route obj("code" to 201, "coin" to u.int("coin"))
            if (r.s("op") == "1") u.addProperty("coin", u.int("coin") + n)
            else if (u.int("coin") >= n) u.addProperty("coin", u.int("coin") - n)
            else return@route obj("code" to 201, "coin" to u.int("coin"))
            obj("code" to 200, "coin" to u.int("coin"))
        }

        s.route("api/coin/receipt") { r ->
            val u = s.user(r.s("ucode")) ?: return@route obj("code" to 201)
            if (r.s("receipt").isBlank()) return@route obj("code" to 201)
            u.addProperty("receipt", r.s("receipt"))
            obj("code" to 200)
        }

        s.route("api/coin/exchange") { r ->
            val u = s.user(r.s("ucode")) ?: return@route obj("code" to 201, "coin" to 0)
            val n = r.i("coin")
            if (n < s.settings().int("exchangeMin") || n > u.int("coin")) return@route obj("code" to 201, "coin" to u.int("coin"))
            u.addProperty("coin", u.int("coin") - n)
            s.list("orders").add(obj("ucode" to u.str("ucode"), "coin" to n, "receipt" to r.s("receipt").ifEmpty { u.str("receipt") }, "time" to now()))
            obj("code" to 200, "coin" to u.int("coin"))
        }

        // others' comments on the user's posts, and others' replies to the user's comments on posts
        s.route("api/msg/list") { r ->
            val me = r.s("ucode")
            val comments = s.objects("comments").filter { it.str("istiezi") == "1" }
            val myPosts = s.objects("posts").filter { me.isNotEmpty() && it.str("authorUcode") == me }.map { it.str("id") }.toSet()
            val myComments = comments.filter { me.isNotEmpty() && it.str("ucode") == me }.map { it.str("id") }.toSet()
            val rows = comments.filter { it.str("ucode") != me && (it.str("vid") in myPosts || it.str("pid") in myComments) }
                .sortedByDescending { it.int("id") }
            obj("code" to 200, "msg" to rows.map { obj("vid" to it.int("vid"), "msg" to it.str("msg"), "username" to it.str("username")) })
        }
    }
}
