package com.sellazo.www.base.network;

/**
 * Marker interface with no members.
 */
public interface IUserProvider {
}
