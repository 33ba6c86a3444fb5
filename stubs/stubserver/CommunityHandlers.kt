/*
 * Stand-in server, community and comics area: the video and comic home pages, comic pages,
 * comments with replies, likes (counted once per user), short videos and the AI-chat reply
 * (computed from the message and the data: there is no model here). Part of StubServer.
 */
package stubserver

import com.google.gson.JsonObject

object CommunityHandlers {

    fun newup(it: JsonObject) = obj(
        "id" to it.int("id"), "name" to it.str("name"), "des" to it.str("des"), "pic" to it.str("pic"),
        "state" to it.int("state"), "tag" to it.str("tag"), "isupdate" to it.int("isupdate")
    )

    /** A comment as PlunDTO, with its replies. */
    fun plun(s: StubServer, c: JsonObject): JsonObject {
        val replies = s.objects("comments").filter { it.str("pid") == c.str("id") }.sortedBy { it.int("dtime") }
        return obj(
            "id" to c.int("id"), "username" to c.str("username"), "msg" to c.str("msg"), "dtime" to c.int("dtime"),
            "pic" to c.str("pic"), "agree" to c.int("agree"), "replay" to replies.size, "hasreplay" to replies.size,
            "secpluns" to replies.map { plun(s, it) }
        )
    }

    /** Page [page] of the top comments on (vid, istiezi), newest first. */
    fun pluns(s: StubServer, vid: String, istiezi: String, page: Int) =
        s.page(s.objects("comments").filter { it.str("vid") == vid && it.str("istiezi") == istiezi && it.int("pid") == 0 }
            .sortedByDescending { it.int("id") }, page, s.settings().int("pageSize")).map { plun(s, it) }

    /** One like per (what, id, user); an empty user is counted every time. */
    fun likeOnce(s: StubServer, what: String, id: String, ucode: String): Boolean {
        if (ucode.isNotEmpty() && s.objects("likes").any { it.str("what") == what && it.str("id") == id && it.str("ucode") == ucode }) return false
        s.list("likes").add(obj("what" to what, "id" to id, "ucode" to ucode))
        return true
    }

    fun register(s: StubServer) {
        fun home(kind: Int) = { _: Req ->
            val items = VideoHandlers.newestFirst(s.objects("items").filter { it.int("ismanhua") == kind })
            obj("code" to 200, "info" to obj(
                "newup" to s.page(items, 0, s.settings().int("pageSize")).map(::newup),
                "banner" to items.filter { it.get("banner")?.asBoolean == true }.map {
                    obj("id" to it.int("id"), "name" to it.str("name"), "des" to it.str("des"), "spic" to it.str("spic"), "state" to it.int("state"))
                }
            ))
        }
        s.route("api/home/one", home(0))
        s.route("api/home/two", home(1))
        s.route("api/home/more") { r ->
            val kind = if (r.s("kind") == "2") 1 else 0
            val items = VideoHandlers.newestFirst(s.objects("items").filter { it.int("ismanhua") == kind })
            obj("code" to 200, "info" to obj("newup" to s.page(items, r.i("page"), s.settings().int("pageSize")).map(::newup)))
        }

        s.route("api/comic/page") { r ->
            val ch = s.find("items", r.i("vid"))?.objs("chapters")?.getOrNull(r.i("pos", -1))
                ?: return@route obj("code" to 404, "info" to obj("pd" to obj("rlink" to "", "num" to "")))
            obj("code" to 200, "info" to obj("pd" to obj("rlink" to r.enc(ch.strs("pages").joinToString("**@**")), "num" to ch.str("num"))))
        }

        s.route("api/comment/add") { r ->
            val user = s.user(r.s("ucode"))
            if (user == null || r.s("msg").isBlank() || r.s("vid").isEmpty()) return@route obj("code" to 201)
            s.list("comments").add(obj(
                "id" to s.nextId("comments"), "vid" to r.s("vid"), "istiezi" to r.s("istiezi"), "pid" to r.i("pid"),
                "ucode" to r.s("ucode"), "username" to r.s("nickname").ifEmpty { user.str("nickname") },
                "pic" to r.s("nickpic").ifEmpty { user.str("nickpic") }, "msg" to r.s("msg"), "dtime" to now(), "agree" to 0
            ))
            if (r.s("istiezi") == "1") s.find("posts", r.i("vid"))?.addProperty("lastReply", now())
            obj("code" to 200)
        }
        s.route("api/comment/list") { r ->
            obj("code" to 200, "info" to obj("plun" to pluns(s, r.s("vid"), r.s("istiezi"), r.i("page"))))
        }

        s.route("api/like") { r ->
            val target = (if (r.s("istiezi") == "1") s.find("posts", r.i("id")) else s.find("items", r.i("id")))
                ?: return@route obj("code" to 404)
            val key = if (r.s("istiezi") == "1") "agree" else "likes"
            if (!likeOnce(s, "like" + r.s("istiezi"), r.s("id"), r.s("ucode"))) return@route obj("code" to 201)
            target.addProperty(key, target.int(key) + 1)
            obj("code" to 200)
        }
        s.route("api/comment/like") { r ->
            val c = s.find("comments", r.i("id")) ?: return@route obj("code" to 404)
            if (!likeOnce(s, "comment", r.s("id"), r.s("ucode"))) return@route obj("code" to 201)
            c.addProperty("agree", c.int("agree") + 1)
            obj("code" to 200)
        }

        s.route("api/svideo/list") { r ->
            val rows = s.objects("svideos").sortedByDescending { it.int("id") }
            obj("code" to 200, "info" to obj("ty" to s.page(rows, r.i("page"), r.i("size", 10)).map {
                obj("id" to it.int("id"), "name" to it.str("name"), "body" to it.str("body"), "likenum" to it.int("likenum"), "videolink" to it.str("videolink"))
            }))
        }
        s.route("api/svideo/publish") { r ->
            if (r.s("title").isBlank() || r.s("author").isBlank() || r.s("videolink").isBlank()) return@route obj("code" to 201)
            s.list("svideos").add(obj("id" to s.nextId("svideos"), "name" to r.s("author"), "body" to r.s("title"),
                "videolink" to r.s("videolink"), "likenum" to 0))
            obj("code" to 200)
        }

        s.route("api/chat") { r ->
            val msg = r.s("msg").trim()
            if (msg.isEmpty()) return@route obj("code" to 201, "chatbotmsg" to "")
            if (msg.contains("创建图片") || msg.contains("创建图像")) {
                // No image model here: the answer is the wallpaper whose title shares the most
                // characters with the description, as an https link (the app shows those as
                // pictures); the stand-in serves no TLS, so the link names the picture only.
                val pic = s.objects("bizhi").maxByOrNull { b -> b.str("title").count { msg.contains(it) } }
                    ?.strs("pics")?.firstOrNull() ?: return@route obj("code" to 201, "chatbotmsg" to "")
                return@route obj("code" to 200, "chatbotmsg" to pic.replace("{BASE}", r.base.replaceFirst("http://", "https://")))
            }
            val found = (s.objects("items") + s.objects("wens")).filter { o ->
                val name = o.str("name").ifEmpty { o.str("title") }
                name.isNotEmpty() && (msg.contains(name) || name.contains(msg) || o.str("des").contains(msg))
            }.map { it.str("name").ifEmpty { it.str("title") } }
            val reply = if (found.isEmpty()) "没有找到和“$msg”有关的内容，换个片名或关键词试试。"
                else "和“$msg”有关的有：" + found.joinToString("、")
            s.list("chats").add(obj("msg" to msg, "reply" to reply, "time" to now()))
            obj("code" to 200, "chatbotmsg" to reply)
        }
    }
}
