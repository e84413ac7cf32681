package unnamed;

/**
 * The interface Event callback.
 */
interface EventCallback {
  /**
   * On request.
   *
   * @param event   the event
   * @param request the request
   */
  void onRequest(Digestible event, EngineResource<?> request);

  /**
   * On response.
   *
   * @param response the response
   * @param event    the event
   */
  void onResponse(ResourceJob response, Digestible event);

}
