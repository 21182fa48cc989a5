/*
 * Stand-in for the shop's server, which can't be had: the web pages the app opens under /pages/...,
 * plain HTML made from the shop's data. A page calls the app through window.android when the app
 * offers it (addCart, goCart, openComments, selectAddress, login, close), else it works on its own.
 */
package com.sec.freshfood.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sec.freshfood.stubserver.StubServer.Ctx;
import com.sec.freshfood.stubserver.StubServer.NotFound;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.sec.freshfood.stubserver.Shop.gd;
import static com.sec.freshfood.stubserver.Shop.gi;
import static com.sec.freshfood.stubserver.Shop.gs;
import static com.sec.freshfood.stubserver.Shop.list;

final class Pages {
    private static final String SCRIPT = "<script>function app(n){var a=[].slice.call(arguments,1);"
            + "if(window.android&&window.android[n]){window.android[n].apply(window.android,a);return true}return false}"
            + "function say(t){var m=document.getElementById('msg');if(m)m.textContent=t}"
            + "function addCart(sku){fetch('/app/busi/cart',{method:'POST',credentials:'include',headers:{'content-type':'application/json'},"
            + "body:JSON.stringify({reqBody:{skuId:sku,sum:1}})}).then(function(r){return r.json()}).then(function(j){"
            + "if(j.respHeader.resultCode==10001){if(!app('login'))say(j.respHeader.message);return}"
            + "say(j.respHeader.resultCode==0?'已加入购物车':j.respHeader.message);app('cartChanged',''+j.respBody.count)})}</script>";

    private final Shop shop;

    Pages(Shop shop) {
        this.shop = shop;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The leading digits of a query value (the app sometimes appends "?isApp=1" to it). */
    static int num(Ctx c, String k) {
        String v = c.query.getOrDefault(k, "").replaceAll("^(\\d*).*$", "$1");
        return v.isEmpty() ? -1 : Integer.parseInt(v);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:0;padding:12px;color:#333}"
                + "img{max-width:100%}.row{border-bottom:1px solid #eee;padding:8px 0}.price{color:#e4393c}.btn{display:inline-block;"
                + "padding:6px 12px;background:#4caf50;color:#fff;border:0;border-radius:4px;text-decoration:none;margin:4px 0}"
                + ".muted{color:#999;font-size:12px}</style>" + SCRIPT + "</head><body><h3>" + esc(title) + "</h3>" + body
                + "<p id=\"msg\"></p></body></html>";
    }

    static String lines(String text) {
        StringBuilder b = new StringBuilder();
        for (String l : text.split(";")) if (!l.trim().isEmpty()) b.append("<p>").append(esc(l.trim())).append("</p>");
        return b.toString();
    }

    static String date(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    String prodRow(Ctx c, JsonObject p) {
        JsonObject o = shop.prodOut(p);
        return "<div class=\"row\"><a href=\"/pages/prod/static/" + gi(o, "prodId") + ".html?isApp=1\"><img width=\"80\" src=\""
                + esc(c.abs(gs(o, "album").split(",")[0])) + "\"> " + esc(gs(o, "prodName")) + "</a> <span class=\"price\">￥"
                + StubServer.num(gd(o, "minPrice")) + "</span>" + (gi(o, "status") == 1 && gi(o, "sumStore") > 0
                ? " <button class=\"btn\" onclick=\"addCart(" + gs(o, "minSkuId") + ")\">加入购物车</button>" : " <span class=\"muted\">已售罄</span>") + "</div>";
    }

    String page(Ctx c) {
        Shop.User u = c.userOrNull();
        String p = c.path;
        if (p.matches("/pages/prod/static/\\d+\\.html")) {
            JsonObject pr = shop.prods.get(Integer.parseInt(p.replaceAll("\\D", "")));
            if (pr == null) throw new NotFound();
            StringBuilder b = new StringBuilder();
            for (String img : gs(pr, "album").split(",")) b.append("<img src=\"").append(esc(c.abs(img))).append("\">");
            b.append("<p>").append(esc(gs(pr, "brief"))).append("</p>");
            for (JsonObject k : list(pr, "skus")) {
                b.append("<div class=\"row\">").append(esc(gs(k, "skuName"))).append(" <span class=\"price\">￥").append(StubServer.num(gd(k, "price")))
                        .append("</span> 会员价 ￥").append(StubServer.num(gd(k, "vipPrice"))).append(" <span class=\"muted\">库存 ").append(gi(k, "store"))
                        .append("</span> ");
                b.append(gi(pr, "status") == 1 && gi(k, "store") > 0 ? "<button class=\"btn\" onclick=\"addCart(" + gs(k, "skuId") + ")\">加入购物车</button>"
                        : "<span class=\"muted\">" + (gi(pr, "status") == 1 ? "已售罄" : "商品已下架") + "</span>").append("</div>");
            }
            b.append(lines(gs(pr, "descp"))).append("<a class=\"btn\" href=\"javascript:app('goCart')\">去购物车</a> ");
            int n = 0;
            StringBuilder comments = new StringBuilder();
            for (JsonObject a : shop.appraises) {
                if (gi(a, "prodId") != gi(pr, "prodId")) continue;
                n++;
                comments.append("<div class=\"row\"><span class=\"muted\">").append(esc(gs(a, "appraiseUaccount"))).append(" ")
                        .append(date(Shop.gl(a, "createTime"))).append(" ★").append(StubServer.num(gd(a, "appraiseStar") / 2)).append("</span><br>")
                        .append(esc(gs(a, "appraiseContent"))).append("</div>");
            }
            b.append("<a class=\"btn\" href=\"javascript:app('openComments','").append(gi(pr, "prodId")).append("')\">全部评价(").append(n).append(")</a>")
                    .append(comments);
            return page(gs(pr, "prodName"), b.toString());
        }
        switch (p) {
            case "/pages/prod/activity/list.html": {
                for (JsonObject a : list(shop.seed, "activities")) {
                    if (gi(a, "actId") != num(c, "actId")) continue;
                    StringBuilder b = new StringBuilder("<img src=\"" + esc(c.abs(gs(a, "actPic"))) + "\">");
                    for (String id : Shop.strings(a.get("prodIds"))) {
                        JsonObject pr = shop.prods.get(Integer.parseInt(id));
                        if (pr != null) b.append(prodRow(c, pr));
                    }
                    return page(gs(a, "actName"), b.toString());
                }
                return page("活动", "<p>活动已结束</p>");
            }
            case "/pages/search/address.html": {
                StringBuilder b = new StringBuilder();
                String name = c.query.get("shopName");
                for (JsonObject s : list(shop.seed, "shops")) {
                    if (name != null && !name.equals(gs(s, "shopName"))) continue;
                    b.append("<div class=\"row\"><b>").append(esc(gs(s, "shopName"))).append("</b><br>").append(esc(gs(s, "address")))
                            .append("<br><span class=\"muted\">").append(gi(s, "status") == 1 ? "营业中" : "暂停营业").append(" · 经度 ")
                            .append(esc(gs(s, "longitude"))).append(" 纬度 ").append(esc(gs(s, "latitude"))).append("</span></div>");
                }
                return page("门店地址", b.length() == 0 ? "<p>" + esc(c.query.getOrDefault("address", "没有找到门店")) + "</p>" : b.toString());
            }
            case "/pages/busi/order-details.html": {
                if (u == null) return page("订单详情", "<p>请登录后查看订单</p><a class=\"btn\" href=\"javascript:app('login')\">登录</a>");
                JsonObject o;
                try {
                    o = shop.order(u, c.query.getOrDefault("data", "").replaceAll("\\D.*$", ""));
                } catch (StubServer.Fail f) {
                    return page("订单详情", "<p>订单不存在</p>");
                }
                StringBuilder b = new StringBuilder("<p>订单号 " + esc(gs(o, "subsno")) + " · <b>" + esc(gs(o, "statusDesc")) + "</b></p><p class=\"muted\">下单时间 "
                        + date(Shop.gl(o, "createTime")) + (Shop.gl(o, "payTime") > 0 ? " · 支付时间 " + date(Shop.gl(o, "payTime")) + " · " + esc(gs(o, "payTypeDesc")) : "")
                        + "</p><p>" + esc(gs(o, "consignee")) + " " + esc(gs(o, "consignPhone")) + "<br>" + esc(gs(o, "consignAddr")) + "</p>");
                for (JsonElement e : o.getAsJsonArray("prodList")) {
                    JsonObject l = e.getAsJsonObject();
                    b.append("<div class=\"row\">").append(esc(gs(l, "skuName"))).append(" × ").append(gi(l, "skuNum")).append(" <span class=\"price\">￥")
                            .append(StubServer.num(gd(l, "totalPrice"))).append("</span></div>");
                }
                for (JsonElement e : o.getAsJsonArray("giftList")) b.append("<div class=\"row\">礼品：").append(esc(gs(e.getAsJsonObject(), "giftName"))).append("</div>");
                b.append("<p>商品金额 ￥").append(StubServer.num(gd(o, "totalPrice"))).append("<br>运费 ￥").append(StubServer.num(gd(o, "freightPrice")))
                        .append("<br>优惠 -￥").append(StubServer.num(gd(o, "reducouPrice") + gd(o, "feicouPrice") + gd(o, "redPacket")))
                        .append("<br>实付 <span class=\"price\">￥").append(StubServer.num(Shop.due(o, gi(o, "payType") == 9))).append("</span></p>");
                if (!gs(o, "remark").isEmpty()) b.append("<p class=\"muted\">备注：").append(esc(gs(o, "remark"))).append("</p>");
                return page("订单详情", b.toString());
            }
            case "/pages/busi/select-addr.html":
                return page("选择地区", "<select id=\"p\"></select> <select id=\"c\"></select> <select id=\"t\"></select><br>"
                        + "<button class=\"btn\" onclick=\"done()\">确定</button><script>var R=" + StubServer.GSON.toJson(shop.seed.get("regions")) + ";"
                        + "function $(i){return document.getElementById(i)}function fill(s,l){s.innerHTML='';l.forEach(function(x,i){"
                        + "s.add(new Option(x.name,i))})}function cur(){var p=R[$('p').value],c=p.cities[$('c').value]||{counties:[]};"
                        + "return [p,c,c.counties[$('t').value]||{id:'',name:''}]}"
                        + "function chg(l){var x=cur();if(l<1)fill($('c'),x[0].cities);x=cur();if(l<2)fill($('t'),x[1].counties)}"
                        + "fill($('p'),R);chg(0);$('p').onchange=function(){chg(0)};$('c').onchange=function(){chg(1)};"
                        + "function done(){var x=cur(),j=JSON.stringify({provId:x[0].id,cityId:x[1].id,countryId:x[2].id,"
                        + "provName:x[0].name,cityName:x[1].name,countryName:x[2].name});"
                        + "if(!app('selectAddress',j))location.href='cxx://select-addr?json='+encodeURIComponent(j)}</script>");
            case "/pages/busi/coupon-reminder.html":
            case "/pages/busi/scaned.html": {
                StringBuilder b = new StringBuilder(p.contains("scaned") ? "<p>您已经领取过本店的优惠券了</p>" : "<p>领取成功！优惠券已放入您的账户</p>");
                if (u != null) {
                    for (JsonObject uc : u.coupons) {
                        if (Shop.couponState(uc) != 0) continue;
                        JsonObject o = shop.couponOut(uc, false);
                        b.append("<div class=\"row\">").append(esc(gs(o, "couponName"))).append(" <span class=\"muted\">有效期至 ")
                                .append(date(Shop.gl(o, "expirationTime"))).append("</span></div>");
                    }
                }
                return page("优惠券", b + "<a class=\"btn\" href=\"javascript:app('close')\">返回</a>");
            }
            case "/pages/user/personal.html":
                if (u == null) return page("个人中心", "<p>请先登录</p><a class=\"btn\" href=\"javascript:app('login')\">登录</a>");
                return page("个人中心", "<p><img width=\"64\" src=\"" + esc(u.headimg.isEmpty() ? c.abs("img/avatar.png") : u.headimg) + "\"> " + esc(u.nick)
                        + "</p><p>积分 " + u.points + "</p><p>会员卡 " + esc(u.cardNo.isEmpty() ? "未开通" : u.cardNo) + "</p>");
            case "/pages/user/help.html":
                return page("帮助中心", lines(shop.rule("help")));
            case "/pages/user/about-us.html":
                return page("关于我们", lines(shop.rule("about")));
            case "/pages/user/vip-instruc.html":
                return page("会员卡说明", lines(shop.rule("cardNotes")));
            case "/pages/taste/praise.html": {
                JsonObject t = shop.tastings.get(num(c, "tasteId"));
                String said = shop.praise(c, num(c, "tasteId"), c.query.getOrDefault("uid", ""));
                return page(t == null ? "试吃" : gs(t, "name"), (t == null ? "" : "<img src=\"" + esc(c.abs(gs(t, "imgUrl"))) + "\">") + "<p>" + esc(said) + "</p>");
            }
            default:
                throw new NotFound();
        }
    }
}
