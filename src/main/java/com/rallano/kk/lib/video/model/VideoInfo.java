/*
 * Reads a video description from a JSON object: title, source and page url, plus resolution,
 * language, poster and stream lists, where each stream holds its own fragments and headers. Every
 * element is created with a reference back to this VideoInfo. Missing fields fall back to org.json
 * opt defaults, an empty string or 0, instead of throwing.
 */
package com.rallano.kk.lib.video.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo
{
	private String source;
	private String pageUrl;
	private String title;
	private String resolutions[];
	private VideoStream videos[];
	private VideoLanguage languages[];
	
	private VideoPoster posters[];
	
	public VideoInfo(JSONObject json)
	{
		parse(json);
	}
	
	public void parse(JSONObject json)
	{
		source=json.optString("source");
		pageUrl=json.optString("pageUrl");
		title=json.optString("title");
		JSONArray jSourceList;
		jSourceList=json.optJSONArray("resolutionList");
		// Each list array is created only when the JSON array exists and has elements, so a
		// missing or empty list leaves the field as it was, null on first parse, and
		// getResolutions or getVideos can then return null.
		if(jSourceList!=null)
		{
			int size=jSourceList.length();
			if(size>0)
			{
				resolutions=new String[size];
				for(int i=0;i<size;i++)
				{
					// optString converts non-string elements to text, so a number 720 becomes
					// "720".
					resolutions[i]=jSourceList.optString(i);
				}
			}
		}
		jSourceList=json.optJSONArray("langList");
		if(jSourceList!=null)
		{
			int size=jSourceList.length();
			if(size>0)
			{
				languages=new VideoLanguage[size];
				for(int i=0;i<size;i++)
				{
					JSONObject jlang=jSourceList.optJSONObject(i);
					VideoLanguage lang=new VideoLanguage(this);
					lang.name=jlang.optString("name");
					lang.code=jlang.optString("code");
					languages[i]=lang;
				}
			}
		}
		
		jSourceList=json.optJSONArray("posterList");
		if(jSourceList!=null)
		{
			int size=jSourceList.length();
			if(size>0)
			{
				posters=new VideoPoster[size];
				for(int i=0;i<size;i++)
				{
					JSONObject jlang=jSourceList.optJSONObject(i);
					VideoPoster lang=new VideoPoster(this);
					lang.width=jlang.optInt("width");
					// The same "code" key is read twice: optInt parses it to a number, so "720"
					// gives codeNumber 720 and code "720"; a non-numeric code gives codeNumber 0.
					lang.codeNumber=jlang.optInt("code");
					lang.code=jlang.optString("code");
					posters[i]=lang;
				}
			}
		}
		
		jSourceList=json.optJSONArray("videoList");
		if(jSourceList!=null)
		{
			int size=jSourceList.length();
			if(size>0)
			{
				videos=new VideoStream[size];
				for(int i=0;i<size;i++)
				{
					JSONObject jvideo=jSourceList.optJSONObject(i);
					VideoStream video=new VideoStream(this);
					video.format=jvideo.optString("format");
					video.resolution=jvideo.optString("resolution");
					video.duration=jvideo.optLong("duration");
					JSONArray jFragment=jvideo.optJSONArray("fragment");
					// Fragments and headers are read in the same way, matched by index to their
					// JSON elements.
					if(jFragment!=null&&jFragment.length()>0)
					{
						int jSize=jFragment.length();
						video.fragments=new VideoFragment[jSize];
						for(int j=0;j<jSize;j++)
						{
							VideoFragment fragment=new VideoFragment(this);
							fragment.duration=jFragment.optJSONObject(j).optLong("duration");
							fragment.url=jFragment.optJSONObject(j).optString("url");
							video.fragments[j]=fragment;
						}
					}
					JSONArray jHeader=jvideo.optJSONArray("headers");
					if(jHeader!=null&&jHeader.length()>0)
					{
						int jSize=jHeader.length();
						video.headers=new VideoHeader[jSize];
						for(int j=0;j<jSize;j++)
						{
							VideoHeader header=new VideoHeader(this);
							header.key=jHeader.optJSONObject(j).optString("key");
							header.value=jHeader.optJSONObject(j).optString("value");
							video.headers[j]=header;
						}
					}
					videos[i]=video;
				}
			}
		}
	}
	
	public String getTitle(){
		
		return title;
	}
	
	public String [] getResolutions(){
		
		return resolutions;
	}

	public VideoStream[] getVideos() {
		return videos;
	}
}
