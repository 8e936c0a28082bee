package com.brilara.android.noaafireweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.common.collect.ImmutableMap;
import com.brilara.android.noaafireweather.fragmentInterface.MapViewInterface;
import com.brilara.android.noaafireweather.tileOverlayService.TileOverlayService;
import com.brilara.android.noaafireweather.utilities.Constants;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.io.InputStream;
import java.util.Objects;

public class MapView extends Fragment
		implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener,
		OnMapReadyCallback,
		MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface,
		MapViewInterface {

	//Save basemap and overlay selection across device reboot
	private SharedPreferences savedMapState;

	//Google Map API
	private GoogleMap mMap; //Same map instance for the app
	private GoogleApiClient mGoogleApiClient;
	
	//Save basemap and overlay selection
	private int selectedMapType = 0;
	private int selectedWeatherMapDetail = 0;
	private int selectedWildfireMapDetail = 0;

	//Default map view overlay type
	private Constants.MapViewOverlay mapOverlayToDisplay = Constants.MapViewOverlay.WILDFIRES;

	//Digital elevation and map tile overlays
	private TileOverlay usgsBaseTopoMap;
	private TileOverlay[] overlayContainer;
	private TileOverlay[] digitalElevationModelMap;

	//Legend image
	private ImageButton imgLegendButton;
	private ImageView imgLegend, imgLegend2;

	//Asset manager
	private AssetManager assetManager;

	public MapView() {
		//Empty constructor
	}

	@Override
	public void notifyMapInstanceChanged(Constants.MapViewOverlay mapOverlayToDisplay) {
		// Cached tiles of the current overlays are dropped before the overlay type changes.
		if (overlayContainer != null) { //Reset overlay of another overlay type if there is any
			for (TileOverlay x : overlayContainer) {
				x.clearTileCache();
			}
		}

		switch (mapOverlayToDisplay) {
			case WILDFIRES:
				// The parameter shadows the field, so the field is set explicitly before drawing.
				this.mapOverlayToDisplay = Constants.MapViewOverlay.WILDFIRES;
				drawOverlayTiles(); //Draw wildfire overlays when changing instance
				break;
			case WEATHER:
				this.mapOverlayToDisplay = Constants.MapViewOverlay.WEATHER;
				drawOverlayTiles(); //Draw weather overlays when changing instance
				break;
		}

		// Type 3 is a tile overlay drawn by this class rather than a Google map type, so it is
		// removed and added again after the map instance changes.
		if (selectedMapType == 3 && usgsBaseTopoMap != null) { //Update National Geographic basemap if it is selected
			usgsBaseTopoMap.remove();
			updateMapType(selectedMapType);
		}

		// Types 4 and 5 are both elevation maps built from two tile overlays each, so they are
		// rebuilt the same way.
		if (selectedMapType >= 4 && digitalElevationModelMap != null) { //Update elevation map after map instance changes
			for (TileOverlay tile : digitalElevationModelMap) {
				tile.remove();
				tile.clearTileCache();
			}

			updateMapType(selectedMapType);
		}
	}

	/***************************************************************************************************
	 *                                          OVERLAY DRAWING                                        *
	 ***************************************************************************************************/

	private void drawLegend() {
		switch (mapOverlayToDisplay) {
			//WILDFIRE OVERLAY
			case WILDFIRES:
				try {
					String filename = Constants.MapOverlayData._WILDFIRE_LEGEND_DRAWABLE.get(selectedWildfireMapDetail);
					InputStream legendStream = assetManager.open("png/" + filename);
					Bitmap tmp = BitmapFactory.decodeStream(legendStream);
					legendStream.close();
					imgLegend.setImageBitmap(tmp);
					imgLegend.setVisibility(View.VISIBLE);
					imgLegend2.setVisibility(View.INVISIBLE);
					imgLegendButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							imgLegend.setVisibility(imgLegend.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			//WEATHER OVERLAY
			case WEATHER:
				try {
					String filename = Constants.MapOverlayData._WEATHER_LEGEND_DRAWABLE.get(selectedWeatherMapDetail);
					InputStream legendStream = assetManager.open("png/" + filename);
					Bitmap tmp = BitmapFactory.decodeStream(legendStream);
					legendStream.close();
					// Details 2, 3 and 6 use the first legend image and all others the second. The
					// button listener is replaced on each draw, so it only toggles the image in
					// use.
					switch (selectedWeatherMapDetail) {
						//These details show their legend in the first legend image
						case 2:
						case 3:
						case 6:
							imgLegend.setImageBitmap(tmp);
							imgLegend.setVisibility(View.VISIBLE);
							imgLegend2.setVisibility(View.INVISIBLE);
							imgLegendButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									imgLegend.setVisibility(imgLegend.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
								}
							});
							break;
						default: //Show in the second legend image
							imgLegend2.setImageBitmap(tmp);
							imgLegend.setVisibility(View.INVISIBLE);
							imgLegend2.setVisibility(View.VISIBLE);
							imgLegendButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									imgLegend2.setVisibility(imgLegend2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
								}
							});
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Private method
	 * Method to draw Tile overlay to map
	 */
	private void drawOverlayTiles() {
		Integer[] mapDetailID; //Layers ID array
		switch(mapOverlayToDisplay) {
			//Draw overlay to map using WebMapService Api for wildfire overlay
			case WILDFIRES:
				removeOverlay(); //Clear overlay first (if there is currently one displayed)
				//Get all layer ID in this group
				mapDetailID = Constants.MapOverlayData._WILDFIRE_OVERLAY.keySet().toArray
						(new Integer[Constants.MapOverlayData._WILDFIRE_OVERLAY.size()]);
				// Detail 0 means no wildfire overlay. Returning here skips drawLegend, so the
				// legend images stay empty after removeOverlay cleared them. The upper bound
				// counts keys, so it assumes they run without gaps.
				if (selectedWildfireMapDetail > 0 && selectedWildfireMapDetail <= mapDetailID.length) {
					String[] info = Constants.MapOverlayData._WILDFIRE_OVERLAY.get(selectedWildfireMapDetail);
					// Each overlay entry holds the display name at index 0, then three strings per
					// tile layer. A 7-entry array gives (7 - 1) / 3 = 2 layers, read from indices
					// 1-3 and 4-6.
					overlayContainer = new TileOverlay[(info.length - 1) / 3];
					//Each tile's info takes three consecutive array entries after the name

					//Draw tile onto the map
					for (int i = 0; i < (info.length - 1) / 3; i++) {
						overlayContainer[i] = mMap.addTileOverlay(new TileOverlayOptions()
								.tileProvider(TileOverlayService.getWMSTileProviderByName(info[3 * i + 1], info[3 * i + 2],
										info[3 * i + 3], "png"))
								.transparency(0.25f)
								.fadeIn(true)
								.zIndex(Constants.MapOverlayData._WILDFIRE_OVERLAY.size() - i)
						);
					}
				} else {
					return;
				}
				break;

			//Draw overlay to map using WebMapService Api for weather overlay
			case WEATHER:
				removeOverlay(); //Clear overlay first (if there is currently one displayed)
				//Get all layer ID in this group
				mapDetailID = Constants.MapOverlayData._WEATHER_OVERLAY.keySet().toArray
						(new Integer[Constants.MapOverlayData._WEATHER_OVERLAY.size()]);
				// Detail 0 means no weather overlay. As with wildfires, this returns before the
				// legend is drawn.
				if (selectedWeatherMapDetail > 0 && selectedWeatherMapDetail <= mapDetailID.length) {
					String[] info = Constants.MapOverlayData._WEATHER_OVERLAY.get(selectedWeatherMapDetail);
					overlayContainer = new TileOverlay[(info.length - 1) / 3];
					//Each tile's info takes three consecutive array entries after the name

					//Draw tile onto the map
					for (int i = 0; i < (info.length - 1) / 3; i++) {
						overlayContainer[i] = mMap.addTileOverlay(new TileOverlayOptions()
								.tileProvider(TileOverlayService.getWMSTileProviderByName(info[3 * i + 1], info[3 * i + 2],
										info[3 * i + 3], "png"))
								.transparency(0.5f)
								.fadeIn(true)
								.zIndex(1)
						);
					}
				} else {
					return;
				}
				break;
		}
		//Draw legend to display
		drawLegend();
	}


	/**
	 * Private method
	 * Initialize Google Map and its controls
	 */
	private void initializeMap() {
		// The map is only requested once. onMapReady then runs later and applies the saved basemap
		// and overlay.
		if (mMap == null) { //If no map instance is created yet
			SupportMapFragment mapFragment = (SupportMapFragment)
					Objects.requireNonNull(getChildFragmentManager().findFragmentById(R.id.gmapView));
			mapFragment.getMapAsync(this); //Create a new map instance
		}
	}

	/**
	 * Private method
	 * When change map instance or overlay type, it is necessary to remove previous overlay
	 * before setting a new overlay
	 */
	private void removeOverlay() {
		//Clear the legend images
		if (imgLegend != null) imgLegend.setImageDrawable(null);
		if (imgLegend2 != null) imgLegend2.setImageDrawable(null);
		//Remove overlay from map
		if (overlayContainer != null) {
			for (TileOverlay x : overlayContainer) {
				x.remove(); //Remove previous tile overlay
			}
		}
	}

	/***************************************************************************************************
	 *                                     ANDROID FUNCTION OVERRIDE                                   *
	 ***************************************************************************************************/

	/**
	 * Inherited method
	 * Called after onAttach(Activity)
	 * @param savedInstanceState Activity's bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inherited method
	 * Called when recreate the view
	 * @param inflater Layout inflater
	 * @param container View container
	 * @param savedInstanceState Fragment's bundle
	 * @return Parent view
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map_view, container, false);

		//Initialize ImageButton to control basemap and overlay layer
		ImageButton overlayButton = view.findViewById(R.id.imgLayerButton);
		//Initialize legend button & legend image
		imgLegendButton = view.findViewById(R.id.imgLegendButton);
		imgLegend = view.findViewById(R.id.imgLegend);
		imgLegend2 = view.findViewById(R.id.imgLegend2);

		//Add events to ImageButton
		overlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getFragmentManager() != null) {
					//Open a dialog on the screen to choose map type and overlay
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Any dialog already shown under the "dialog" tag is removed first, so only
					// one layer dialog is open at a time. Adding to the back stack lets Back close
					// it.
					Fragment prev = getFragmentManager().findFragmentByTag("dialog");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					//Create a dialog
					DialogFragment mapViewLayerSelectDialog = new MapViewLayerSelectDialog();
					//Use Bundle for passing data to dialog
					Bundle args = new Bundle();

					//Convert map type enum to string array
					args.putStringArray("mapTypeOptions", Utilities.enumToStringArray(Constants.MapType.values()));

					@SuppressWarnings("UnstableApiUsage")
					ImmutableMap<Integer, String[]> tmpMapForId = mapOverlayToDisplay == Constants.MapViewOverlay.WILDFIRES ?
							Constants.MapOverlayData._WILDFIRE_OVERLAY : Constants.MapOverlayData._WEATHER_OVERLAY;
					// The highlighted detail depends on which overlay type is active, because each
					// type keeps its own selection.
					int currentSelection = mapOverlayToDisplay == Constants.MapViewOverlay.WILDFIRES ?
							selectedWildfireMapDetail : selectedWeatherMapDetail;
					String[] mapDetailname = null;
					if (tmpMapForId != null) {
						mapDetailname = new String[tmpMapForId.size()];
						// Names follow the map's key iteration order. The position picked in the
						// dialog comes back through updateMapDetails and is stored as the detail
						// key, so list position and key must line up.
						Integer[] tileDetailId = tmpMapForId.keySet().toArray(new Integer[tmpMapForId.size()]);
						for (int i = 0; i < mapDetailname.length; i++) {
							mapDetailname[i] = tmpMapForId.get(tileDetailId[i])[0];
						}
					}
					args.putStringArray("mapDetailOptions", mapDetailname);

					args.putInt("currentMapType", selectedMapType);
					args.putInt("currentMapDetail", currentSelection);
					mapViewLayerSelectDialog.setArguments(args);
					//Show dialog
					mapViewLayerSelectDialog.show(ft, "dialog");
				}
			}
		});

		//Initialize Google Map fragment
		initializeMap();

		return view;
	}
	
	/**
	 * Inherited method
	 * Called after onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null) {
			//Load last basemap and overlay selection
			String sharedPreferenceName = "com.brilara.android.noaafireweather.mapstate";
			savedMapState = getActivity().getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
			// These keys must match the ones written in updateMapType and updateMapDetails. On
			// first run every value is 0: normal basemap and no overlay.
			this.selectedMapType = savedMapState.getInt("basemap", 0);
			this.selectedWeatherMapDetail = savedMapState.getInt("weather", 0);
			this.selectedWildfireMapDetail = savedMapState.getInt("wildfire", 0);
		}
	}

	/**
	 * Inherited method
	 * Attach the Fragment to Activity before onCreate(Bundle)
	 * @param context Application's context
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		assetManager = context.getAssets();
	}

	/**
	 * Inherited method
	 * Called when the fragment is detached
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// The location client goes with the map, and so does a fix still awaited.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected())
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		}
	}


	/***************************************************************************************************
	 *                                      GOOGLE API OVERRIDE                                        *
	 ***************************************************************************************************/

	/**
	 * Implementation of GoogleMap's method
	 * Call when Google Map API Client establish connection to get current user location
	 * @param bundle Activity's bundle
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) { //Request location update every 1 second
		if (getContext() != null) {
			LocationRequest mLocationRequest = new LocationRequest();
			// Updates are asked for every 1000 ms, accepted as often as every 10 ms. Priority 100
			// is LocationRequest.PRIORITY_HIGH_ACCURACY.
			mLocationRequest.setInterval(1000);
			mLocationRequest.setFastestInterval(10);
			mLocationRequest.setPriority(100);
			// Without fine location permission no updates are requested, and the camera stays
			// where it is.
			if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			}
		}
	}

	/**
	 * Implementation of GoogleMap's method
	 * Call when there is a failure to establish connection with Google Map Api
	 * At the moment, there will be no interaction with the user
	 * @param connectionResult Connection
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		//Do nothing for the time being
	}

	/**
	 * Implementation of GoogleMap's method
	 * Call when GMC connection is suspended
	 * This method does nothing.
	 * @param i cause
	 */
	@Override
	public void onConnectionSuspended(int i) {
		//Do nothing for the time being
	}

	/**
	 * Implementation of GoogleMap's method
	 * Call when user location is changed
	 * @param location User's current location
	 */
	@Override
	public void onLocationChanged(Location location) {
		// mMap is set before connectGoogleApiClient is called in onMapReady, so a location fix
		// cannot arrive before the map exists.
		LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		//Move camera to that location
		mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
		//Zoom in to an appropriate value
		mMap.animateCamera(CameraUpdateFactory.zoomTo(7.0f));

		// Updates stop after the first fix, so the camera centres on the user once and does not
		// pull back while they pan.
		if (mGoogleApiClient != null) { //After recording current location one time
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
	}

	/**
	 * Public method
	 * Implementation of GoogleMap's method
	 * Call when Google Map instance is created
	 * @param googleMap Map instance
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap; //Save GoogleMap instance
		mMap.getUiSettings().setZoomControlsEnabled(true); //Enabled zoom control
		mMap.getUiSettings().setCompassEnabled(false); //Disable compass
		// This turns off every gesture, including tilt and rotate. Zoom and scroll are switched
		// back on only after it, so these calls must keep this order.
		mMap.getUiSettings().setAllGesturesEnabled(false); //Disable tilting and rotating
		mMap.getUiSettings().setZoomGesturesEnabled(true); //Enabled zoom gesture
		mMap.getUiSettings().setScrollGesturesEnabled(true); //Enabled scrolling gesture
		mMap.getUiSettings().setMapToolbarEnabled(false); //Disable Google Map Toolbar
		mMap.getUiSettings().setMyLocationButtonEnabled(true); //Enable location button

		// Below Marshmallow, permissions are granted at install time, so no runtime check is
		// needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Check permission for devices with version Marshmallow or later
			if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext())
					, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				connectGoogleApiClient(); //Build Google MapClient API and its connection
				mMap.setMyLocationEnabled(true); //Show current location and enable location button
			}
		} else {
			connectGoogleApiClient();
			mMap.setMyLocationEnabled(true);
		}

		//Update map type
		updateMapType(selectedMapType);
		//Draw overlay
		drawOverlayTiles();
	}

	/**
	 * Public method
	 * Implementation of MapViewLayerSelectDialogInterface
	 * Update or change map type and their overlay
	 * @param mapType map type
	 */
	@Override
	public void updateMapType(int mapType) {
		//Check if mapType is in valid range
		if (mapType < 0 || mapType > Constants.MapType.values().length - 1) return;
		selectedMapType = mapType; //Update map type
		//Remove previous overlay for International Map
		if (usgsBaseTopoMap != null) {
			usgsBaseTopoMap.remove();
			usgsBaseTopoMap.clearTileCache();
		}
		//Remove previous overlay for Digital Elevation Map
		if (digitalElevationModelMap != null) {
			for (TileOverlay tc : digitalElevationModelMap) {
				tc.remove();
				tc.clearTileCache();
			}
		}

		//Save basemap selection
		if (savedMapState != null) {
			// The selection is saved even when the map is not ready yet, so it is restored on the
			// next resume.
			savedMapState.edit().putInt("basemap", selectedMapType).apply();
		}

		//Update map type
		switch (mapType) {
			case 0: //Normal
				if (mMap != null)
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				break;
			case 1: //Satellite
				if (mMap != null)
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				break;
			case 2: //Terrain
				if (mMap != null)
					mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				break;
			case 3: //International (using ArcGIS NatGeo world map)
				if (mMap != null) {
					// Google's own tiles are turned off so only the overlay shows. zIndex -1 keeps
					// it beneath the wildfire and weather overlays.
					mMap.setMapType(GoogleMap.MAP_TYPE_NONE); //Clear map
					String mapUrl = "http://services.arcgisonline.com/ArcGIS/rest/services/";
					usgsBaseTopoMap = mMap.addTileOverlay(new TileOverlayOptions()
							.tileProvider(TileOverlayService.getWMSTileProviderByName(mapUrl,"NatGeo_World_Map","0", "png"))
							.transparency(0f)
							.zIndex(-1)
					);
				}
				break;
			case 4: //Digital Elevation Map
				if (mMap != null) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NONE); //Clear map
					String url = "https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/ASTER_GDEM_Color_Shaded_Relief/default/GoogleMapsCompatible_Level12/%d/%d/%d.jpeg";
					String url2 = "https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/Coastlines/default/GoogleMapsCompatible_Level9/%d/%d/%d.png";
					// Index 0 holds the elevation tiles and index 1 the coastline tiles.
					// notifyMapInstanceChanged and this method remove both.
					digitalElevationModelMap = new TileOverlay[2]; //2 maps: 1 background to draw, 1 coastline layer overlay
					digitalElevationModelMap[0] = TileOverlayService.drawTiles(url, mMap, 0f, 0f); //Draw base elevation map
					digitalElevationModelMap[1] = TileOverlayService.drawTiles(url2, mMap, 0f, 1f); //Draw coastlines
				}
				break;
			// Same as type 4, but with greyscale shaded relief tiles.
			case 5:
				if (mMap != null) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NONE); //Clear map
					String url = "https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/ASTER_GDEM_Greyscale_Shaded_Relief/default/GoogleMapsCompatible_Level12/%d/%d/%d.jpeg";
					String url2 = "https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/Coastlines/default/GoogleMapsCompatible_Level9/%d/%d/%d.png";
					digitalElevationModelMap = new TileOverlay[2];
					digitalElevationModelMap[0] = TileOverlayService.drawTiles(url, mMap, 0f, 0f);
					digitalElevationModelMap[1] = TileOverlayService.drawTiles(url2, mMap, 0f, 1f);
				}
				break;
		}
	}

	/**
	 * Public method
	 * Implementation of MapViewLayerSelectDialogInterface
	 * Update or change map overlay
	 * @param overlayType overlay type
	 */
	@Override
	public void updateMapDetails(int overlayType) {
		switch (mapOverlayToDisplay) {
			case WILDFIRES:
				// Choosing the current detail again returns early, with no redraw and no save.
				if (overlayType != this.selectedWildfireMapDetail) {
					this.selectedWildfireMapDetail = overlayType;
					if (savedMapState != null) //Save map wildfire overlay selection
						savedMapState.edit().putInt("wildfire", this.selectedWildfireMapDetail).apply();
				} else { //Don't update anything if its value is unchanged
					return;
				}
				break;
			case WEATHER:
				if (overlayType != selectedWeatherMapDetail) {
					this.selectedWeatherMapDetail = overlayType;
					if (savedMapState != null) //Save weather overlay selection
						savedMapState.edit().putInt("weather", this.selectedWeatherMapDetail).apply();
				} else { //Don't update anything if its value is unchanged
					return;
				}
				break;
		}
		// Reached only when the selection changed. drawOverlayTiles removes the old overlay before
		// drawing the new one.
		drawOverlayTiles(); //Draw to map
	}

	/**
	 * Protected method
	 * Build Google Map API and its connection
	 */
	protected synchronized void connectGoogleApiClient() {
		if (getContext() != null) {
			// Each call builds and connects a new client. onConnected then starts location
			// updates.
			mGoogleApiClient = new GoogleApiClient.Builder(getContext())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			mGoogleApiClient.connect();
		}
	}

}
