package com.raldeto.maiysdk.bean;

/**
 * Data holder for agent settings. Each field stays null until its setter is called, and no setter
 * checks its value, so readers must handle null or empty strings.
 */
public class getAgentInfo
{

	private String username;
	private String token;
	private String qqGroup;// 客服QQ群
	private String qq;
	/*
	 * 网站地址
	 */
	private String webSiteUrl;
	/*
	 * 登陆公告
	 */
	private String loginNotice;
	/*
	 * 充值公告
	 */
	private String xhNotice;
	/*
	 * 加QQ微信
	 */
	private String wx;
	/*
	 * 选项卡 正常网址
	 */
	private String icon_url;
	/*
	 * 选项卡 去掉背景色
	 */
	private String logo_url;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getQqGroup()
	{
		return qqGroup;
	}

	public void setQqGroup(String qqGroup)
	{
		this.qqGroup = qqGroup;
	}

	public String getQq()
	{
		return qq;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	/**
	 * @return the webSiteUrl
	 */
	public String getWebSiteUrl()
	{
		return webSiteUrl;
	}

	/**
	 * @param webSiteUrl
	 *            the webSiteUrl to set
	 */
	public void setWebSiteUrl(String webSiteUrl)
	{
		this.webSiteUrl = webSiteUrl;
	}

	/**
	 * @return the loginNotice
	 */
	public String getLoginNotice()
	{
		return loginNotice;
	}

	/**
	 * @param loginNotice
	 *            the loginNotice to set
	 */
	public void setLoginNotice(String loginNotice)
	{
		this.loginNotice = loginNotice;
	}

	/**
	 * @return the xhNotice
	 */
	public String getXhNotice()
	{
		return xhNotice;
	}

	/**
	 * @param xhNotice
	 *            the xhNotice to set
	 */
	public void setXhNotice(String xhNotice)
	{
		this.xhNotice = xhNotice;
	}

	/**
	 * @return the wx
	 */
	public String getWx()
	{
		return wx;
	}

	/**
	 * @param wx
	 *            the wx to set
	 */
	public void setWx(String wx)
	{
		this.wx = wx;
	}

	/**
	 * Accessor names keep each field's underscore, so icon_url gives getIcon_url and setIcon_url,
	 * and logo_url gives getLogo_url and setLogo_url.
	 */
	public String getIcon_url()
	{
		return icon_url;
	}

	public void setIcon_url(String icon_url)
	{
		this.icon_url = icon_url;
	}

	public String getLogo_url()
	{
		return logo_url;
	}

	public void setLogo_url(String logo_url)
	{
		this.logo_url = logo_url;
	}

}
