/*
 * Plays sound effects and looping background music for a UiManager, resolving each URL to an
 * ItemDef through the manager's packageManager. The music and sound switches live in the shared
 * settings object and are saved on every change. playEffect throttles repeats per URL with
 * SoundState records, and update must be called with the frame delta to drain them.
 * currentMusicName marks the active track, while lastMusicName remembers it so music can resume
 * when switched back on.
 */
package com.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 声音管理器
 */
public class SoundManager 
{
	/**
	 * Every play method returns at once while this is false.
	 */
	private boolean canPlay = true;//是否能播放
	private final UiManager.Settings settings;//声音偏好设置
	/**
	 * Unlike currentMusicName, this is not cleared by stopMusic, which is what lets
	 * setMusicEnabled(true) restart the previous track.
	 */
	private String lastMusicName;//早一次的音乐名字
	
	ObjectMap<String, SoundState> soundStates = new ObjectMap<>();//声音状态缓存
	private String currentMusicName;//当前的音乐名
	UiManager context;//所在的场景
	
	SoundManager(UiManager scene){
        this.context = scene;
		this.settings = scene.settings;
	}
	
	/**
	 * 设置音乐是否打开
	 * @param on
	 */
	public void setMusicEnabled(boolean on){
		// Only a real change saves settings and touches playback. If no track was played before,
		// lastMusicName is null and playMusic returns without playing.
		if(settings.musicOn != on){
			settings.musicOn = on;
			settings.save();
			if(!on){
				this.stopMusic();
			} else {
				this.playMusic(lastMusicName);
			}
		}
	}
	
	/**
	 * 音乐是否打开
	 * @return
	 */
	public boolean isMusicEnabled(){
		return this.settings.musicOn;
	}
	
	/**
	 * 音效是否打开
	 * @return
	 */
	public boolean isSoundEnabled(){
		return this.settings.soundOn;
	}
	
	/**
	 * 设置音效是否打开
	 * @param on
	 */
	public void setSoundEnabled(boolean on){
		if(settings.soundOn != on){
			settings.soundOn = on;
			settings.save();
		}
	}
	
	/**
	 * 播放音效
	 * @param url
	 */
	public long playSound(String url) {
		// Returns -1 when sound is off, playback is blocked, the item has no sound, or play
		// throws; otherwise it returns the value from sound.play().
		if(!this.settings.soundOn) return -1;
		if(!this.canPlay) return -1;

 		ItemDef item = context.packageManager.getItemByUrl(url);
		if (item.sound == null)
			return -1;
		try
		{
			return item.sound.play();
		} catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}
	
    /**
     * 播放音效
     * @param url
     * @param onInterval 间隔的时间
     * @param limit 最大的数量
     */
    public void playEffect(String url,float onInterval,int limit)
    {
		if(!this.settings.soundOn) return;
		if(!this.canPlay) return;
		SoundState ss = this.soundStates.get(url);

		boolean flag = false;

		// The first call for a URL creates its state with count 1 and always plays, even when
		// limit is 0.
		if (ss == null)
		{
			ss = new SoundState();
			ss.interval = onInterval;
			ss.timer = 0;
			ss.count = 1;
			ss.limit = limit;
			this.soundStates.put(url, ss);
			flag = true;
		}
		else if (ss.count < ss.limit)
		{
			ss.count++;
			flag = true;
		}

		if (flag)
		{
			ItemDef tAudioClipItem = this.context.packageManager.getItemByUrl(url);
            if (tAudioClipItem.sound != null)
			{
				try
				{
					tAudioClipItem.sound.play();
				} catch(Exception e){e.printStackTrace();}
			}
		}
    }

	/**
	 * 播放背景音乐
	 * @param url
	 */
	public void playMusic(String url) {
		if(!this.settings.musicOn) return;
		if(!this.canPlay) return;
		// Asking for the track that is already current does not restart it.
		if (currentMusicName != null && currentMusicName.equals(url))
			return;

		if(url == null) return;
		// stopMusic clears currentMusicName, so it must run before the new names are assigned.
		this.stopMusic();
		this.lastMusicName = url;
		this.currentMusicName = url;

 		ItemDef item = context.packageManager.getItemByUrl(url);
		// If the item has no music, nothing plays, but currentMusicName still records the url.
		this.music = item.music;

		if (this.music!=null)
		{
			try
			{
				this.music.play();
				this.music.setLooping(true);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private Music music;
	
	/**
	 * 停止音乐
	 */
	public void stopMusic(){
		if (this.music!=null)
		{
			this.music.stop();
			this.music = null;
		}
		this.currentMusicName = null;
	}
	
	/**
	 * 停止一切
	 */
	public void stop(){
		this.stopMusic();
	}
	
	/**
	 * 更新声音状态，防止重复播放声音
	 * @param delta
	 */
	public void update(float delta){
		// Each interval that passes lowers count by one, clamped at 0, and the timer restarts. For
		// example, with interval 0.5 and delta 0.016, the timer grows by 16 per frame and resets
		// on the 32nd frame, at 512 ms.
		for(ObjectMap.Entry<String, SoundState> entry:this.soundStates.iterator())
		{
			// The timer counts whole milliseconds, so a delta below 1 still advances it.
			entry.value.timer = (int)(entry.value.timer + delta * 1000);
			if(entry.value.timer >= entry.value.interval * 1000){
				entry.value.timer = 0;
				entry.value.count--;
				if(entry.value.count < 0)
					entry.value.count = 0;
			}
		}
	}
	
	/**
	 * 判断是否为当前该播放的音乐
	 * @param url 要判断的音乐URL
	 * @return 是否为当前音乐
	 */
	public boolean isMusicPlaying(String url){
		if(url == null) return false;
		// Reports false while music is disabled, even if the name matches.
		if(!this.settings.musicOn) return false;
		return currentMusicName != null && currentMusicName.equals(url);
	}
	
	/**
	 * 切换音乐
	 * @param url 音乐的URL
	 */
	public void switchMusic(String url){
		// Stops the current track, and forgets its name, before starting a different one.
		if(this.isMusicPlaying(url)) return;
		// When music is disabled, isMusicPlaying returns false, so the current track is still
		// stopped, and playMusic then returns without starting one.
		this.stopMusic();
		this.playMusic(url);
	}

	/**
	 * The per-URL throttle record for playEffect; timer holds milliseconds and interval holds
	 * seconds.
	 */
	static class SoundState
	{
		int limit;//最大数量
		int timer;//时间
		float interval;//声音间隔
		int count;//当前的数量
	}
}
