/*
 * Builds a fixed set of Android package names from plain string literals, with no patterns or
 * wildcards. A new set is made on every call, so each caller gets its own copy that it can change
 * without affecting later calls. A lookup matches only when the whole package name is equal to an
 * entry, so every package must be listed in full.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class IgnoredSysPkgs {

    /**
     * Allocates a new HashSet each time, so callers never share state; the cost is that the whole
     * list is rebuilt on every call.
     */
    public static Set<String> getMustIgnoreSysPkg() {
        Set<String> set= new HashSet<String>();
        // "android" and "system" match only those exact strings. HashSet lookup does no prefix
        // matching, which is why each package under com.android is listed on its own.
        set.add("android");
        set.add("system");
        set.add("com.android.phone");
        set.add("com.android.smspush");
        set.add("com.android.chrome");
        set.add("com.android.providers.media");
        set.add("com.android.mms");
        set.add("com.android.providers.downloads");
        set.add("com.google.android.gms");
        set.add("com.android.musicfx");
        set.add("com.android.contacts");
        set.add("com.miui.core");
        set.add("com.android.providers.contacts");
        set.add("com.android.incallui");
        set.add("com.sec.android.app.launcher");
        set.add("com.osp.app.signin");
        set.add("com.sec.spp.push");
        set.add("com.sec.android.provider.logsprovider");
        set.add("com.lge.mrg.service");
        set.add("com.lge.ia.task.informant");
        set.add("com.mivamobi.locker");
        set.add("com.lm.powersecurity");
        set.add("com.astrill.astrillvpn");
        set.add("com.github.shadowsocks");
        set.add("free.vpn.unblock.proxy.vpnmaster");
        set.add("com.jrzheng.supervpnfree");
        set.add("net.openvpn.openvpn");
        set.add("com.easyovpn.easyovpn");
        set.add("org.hola");
        set.add("hotspotshield.android.vpn");
        set.add("com.freevpnintouch");
        set.add("com.aed.droidvpn");
        set.add("com.avast.android.vpn");
        // This name is already in the set from an earlier line. HashSet.add returns false and the
        // set keeps a single copy, so the final size is smaller than the number of add calls.
        set.add("free.vpn.unblock.proxy.vpnmaster");
        set.add("com.player.spider");
        set.add("com.lionmobi.photoedit");
        set.add("com.mindfun.mars");
        set.add("com.discovery.wifikey");
        set.add("com.hiblock.caller");
        set.add("call_app.notification.light");
        set.add("com.vpn.wifi_security.privacy_proxy");
        set.add("red_tube.sound_player.music_app");
        set.add("galaxy.iphone.hd.wallpaper.live.screen.lock");
        set.add("cool.alarm.clock.clock.widgets.lock.screen.wallpaper.android.free");
        set.add("com.lionmobi.faceid");
        set.add("number.coloring.sandbox.art.color.paint");
        set.add("scientific.discount.loan.camera.photo.math.calculator.plus.app");
        set.add("com.quick.cleaner");
        // This also repeats an earlier entry, so it adds nothing to the set.
        set.add("com.mivamobi.locker");
        set.add("com.quick.gamebooster");
        set.add("com.led_flash.notification.light");
        set.add("com.led.light.notification");
        set.add("com.led_flashlight.notification");
        set.add("com.led.flashlight.call.screen");
        set.add("protect.privacy.security.app.lock.antivirus.lite");
        set.add("pip.face.selfie.beauty.camera.photo.editor");
        set.add("cloud.tube.free.music.player.app");
        set.add("pixel.draw.number.coloring.sandbox.art.color.paint.app");
        set.add("picture.scientific.photo.math.camera.calculator.app");
        set.add("podcast.audio.sound.music.player.apps.line");
        set.add("master.apps.all.lock.app.fingerprint.face_id.password.privacy.security.applock");
        set.add("home.loss.belly.fat.abs.workout.six.pack.challenge.app");
        // The set is returned as built, without wrapping, so a caller's changes stay in that
        // caller's copy.
        return set;
    }
}
