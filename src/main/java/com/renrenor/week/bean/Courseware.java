/*
 * Only url has a setter; resourceName, resourceSize and html5url have getters only, so within this
 * class only url can change after creation.
 */
package com.renrenor.week.bean;

import java.io.Serializable;

/**
 * 课件。resourceSize is in bytes; html5url "" means no preview.
 */
public class Courseware implements Serializable {
	private String resourceName;
	private String url;
	/**
	 * A long, so sizes above 2 GB still fit.
	 */
	private long resourceSize;
	private String html5url;

	public String getResourceName() {
		return resourceName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getResourceSize() {
		return resourceSize;
	}

	public String getHtml5url() {
		return html5url;
	}

}
