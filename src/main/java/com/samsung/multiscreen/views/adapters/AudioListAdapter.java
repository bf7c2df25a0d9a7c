/*
 * Backs a sticky-header list of audio items. The constructor sorts the given list by title,
 * ignoring case, then builds the section start positions and letters that the SectionIndexer
 * methods and header ids rely on. getView fills each row with title, artist, album name and album
 * cover, and keeps decoded covers in a SparseArray keyed by album id so recycled rows reuse them.
 * A long press stores the item as the dragged media on the MultiScreenController singleton and
 * starts a drag from the cover panel. A tap opens MusicDetail, gated by the controller's
 * hasBeenClicked flag.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Audio;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.MusicDetail;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;
import com.samsung.multiscreen.views.fragments.TutorialFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AudioListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

	private LayoutInflater mInflater;
	/**
	 * The constructor and setDatasource sort this list in place, so the caller's list is reordered
	 * too. Every element must be an Audio, because the comparator, getView and the header methods
	 * all cast to it.
	 */
	public List<Media> data;
	Context ctx;
	/**
	 * Decoded covers keyed by album id. An entry is added only when the load callback gets a
	 * non-null bitmap, so an album whose image fails to decode is loaded again on each bind.
	 */
	SparseArray<Bitmap> thumbs;
	/**
	 * Album id to album media. getView parses a row's albumId to an int to look up the entry, then
	 * uses the entry's path as the cover file.
	 */
	Map<Integer,Media> albums;
	
    /**
     * Ascending start positions in data, one per first-letter section. mSectionLetters has the
     * same length, and entry i is the letter of the section that starts at mSectionIndices[i].
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    private String type;
    private String typeValue;
    
    public static int IMAGE_WIDTH_IN_DP  = 53;
    /**
     * IMAGE_WIDTH_IN_DP converted to pixels for the screen density. For example, 53 dp at density
     * 2.0 gives 106.
     */
    int w 	=  0;
	
	public AudioListAdapter(List<Media> data,Context context, Map<Integer,Media> albums,String type,String typeValue){
		this.data = data;
		this.type = type;
		this.typeValue = typeValue;
	
				// Titles are compared ignoring case, and a null title throws. The sort must run
				// before the section arrays are built, because those arrays assume that titles
				// with the same letter are next to each other.
				Collections.sort(this.data, new Comparator<Media>() {
		        public int compare(Media lhs, Media rhs) {
		        	Audio audiolhs = (Audio) lhs;
		        	Audio audiorhs = (Audio) rhs;
		        	
		        	return audiolhs.title.compareToIgnoreCase(audiorhs.title);}
		    	});
		
		ctx = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		thumbs = new SparseArray<Bitmap>();
		
		this.albums = albums;
		Resources r = context.getResources();
		w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());
		
		   // Indices must be built before letters, because getSectionLetters reads
		   // mSectionIndices.
		   mSectionIndices = getSectionIndices();
	       mSectionLetters = getSectionLetters ();
	}
	
	/**
	 * Swaps the list, sorts it in place the same way as the constructor and rebuilds the section
	 * arrays, so section lookups describe the new list.
	 */
	public void setDatasource(List<Media> data) {
		this.data = data;
		if(this.data != null){
			Collections.sort(this.data, new Comparator<Media>() {
				public int compare(Media lhs, Media rhs) {
					return ((Audio) lhs).title.compareToIgnoreCase(((Audio) rhs).title);}
			});
		}
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters ();
	}
	
	 /**
	  * Returns the start position of each run of titles with the same upper-cased first letter.
	  * For example, "apple", "avocado", "Banana" (after sorting: "apple", "avocado", "Banana")
	  * gives [0, 2]. A null or empty list gives an empty array, and an empty title throws.
	  */
	 private int[] getSectionIndices(){
	        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

	        int i;
	        if(data != null && data.size()>0){
		        Audio firstItem = (Audio)data.get(0);
		        char lastFirstChar = Character.toUpperCase(firstItem.title.charAt(0));
		        sectionIndices.add(0);

		        for(i=1; i< data.size(); i++){
		        	Audio model = (Audio) data.get(i);
		            // The sort ignores case, like this test, so titles sharing a letter sit
		            // together and each letter starts one section.
		            if(Character.toUpperCase(model.title.charAt(0)) != lastFirstChar){
		                lastFirstChar = Character.toUpperCase(model.title.charAt(0));
		                sectionIndices.add(i);
		            }
		        }
	        }
	        int[] sections = new int[sectionIndices.size()];
	        for(i=0; i<sectionIndices.size(); i++){
	            sections[i] = sectionIndices.get(i);
	        }
	        return sections;
	    }


	 /**
	  * Takes the upper-cased first character of the title at each section start. For example,
	  * indices [0, 2] over "apple", "avocado", "Banana" give ['A', 'B'].
	  */
	 private Character[] getSectionLetters (){
	        Character[] letters = new Character[ mSectionIndices.length];
	        for(int i=0; i< mSectionIndices.length; i++){
	        	Audio model = (Audio) data.get( mSectionIndices[i]);
	            letters[i] = Character.toUpperCase(model.title.charAt(0));
	        }
	        return letters;
	 }
	 

	 

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the sorted list, so an item's id changes whenever the list is
		// re-sorted.
		return position;
	}
	   @Override
       public View getView(final int position, View view, ViewGroup parent) {
           final Audio model = (Audio) data.get(position);
           
           if (view == null) {
               // A row is inflated only when none is recycled. Otherwise the old row's views are
               // reused, so every branch below must set the cover, or the previous row's image
               // would remain.
               view = mInflater.inflate(R.layout.audio_list_item_multiscreen, null);
           }
           
           final ImageView cover	=	(ImageView) view.findViewById(R.id.audio_cover_multiscreen);
           final TextView songNameText = (TextView) view.findViewById(R.id.audio_name_multiscreen);
           final TextView songArtistText = (TextView) view.findViewById(R.id.audio_artist_multiscreen);
           final TextView songAlbumText = (TextView) view.findViewById(R.id.audio_album_multiscreen); 

           
           // albumId is held as a String. A non-numeric value makes parseInt throw
           // NumberFormatException.
           final Media album = albums.get(Integer.parseInt(model.albumId));

           
          
       	if(album!=null && album.path!=null){
       		   // image might be cached using id
       		       if (thumbs.indexOfKey(album.id) < 0) {
       			   // AQuery decodes the file asynchronously, with its memory cache turned off and
       			   // a target width of 300. The thumbs SparseArray is therefore the only cover
       			   // cache this adapter has.
       			   AQuery aq = new AQuery(view);
       	          File file = new File(album.path);
       	          aq.id(R.id.audio_cover_multiscreen).image(file, false, 300, new BitmapAjaxCallback() {
       	      	  @Override
       		        public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
       		            // A failed decode shows the default music icon and caches nothing.
       		            if(bm!=null){
       		            	iv.setImageBitmap(bm);
       		            	thumbs.put(album.id, bm);
       		            }else{
       		            	iv.setImageResource(R.drawable.thumbnail_ico_music);
       		            }
       		        }
       	          });
       		       }else{
       		    	   cover.setImageBitmap(thumbs.get(album.id));
       		       }
            }else{
           	cover.setImageResource(R.drawable.thumbnail_ico_music);
           }
           

           
           // The cover panel is the drag source and the drag's local state. Its on-screen x and y
           // are also sent in the clip.
           final View drop = view.findViewById(R.id.audio_cover_panel_multiscreen);

   		view.setOnLongClickListener(new View.OnLongClickListener() {
			         		
			         		public boolean onLongClick(View v) {
			         			// The model gets a cover path, either the album path or an empty
			         			// string, and the audio type before it goes to the tutorial. The
			         			// tutorial call casts the context to
			         			// TutorialFragment.DrawTutorial, so the hosting context must
			         			// implement it.
			         			model.thumb = album != null ? album.path : "";
			         			model.type = Constants._MEDIA_TYPE_AUDIO;
			         			(( TutorialFragment.DrawTutorial) ctx).showTutorial(model);
			         			
			         			QueueItem draggedMedia = new QueueItem(model);
			         			draggedMedia.type = Constants._MEDIA_TYPE_AUDIO;
			         			// The whole item is kept on the controller singleton because the
			         			// clip carries only strings.
			         			MultiScreenController.getInstance().draggedMedia = draggedMedia;
			         			
		                    	 
		                    	 // The clip items are, in order: id, panel x, panel y, file path.
		                    	 // A drop handler has to read them by that index order.
		                    	 ClipData clip = ClipData.newPlainText("id", model.id +"");
		                    	 clip.addItem(new ClipData.Item( drop.getX() + ""));
		                    	 clip.addItem(new ClipData.Item( drop.getY() + ""));
		                    	 clip.addItem(new ClipData.Item( model.path));
		                    	 CustomShadowBuilder shadow = new CustomShadowBuilder(drop);
		                    	 drop.startDrag( clip,   shadow, drop, 0);
		                    	 
			                   // Returning true consumes the long press.
			                   return true;
			         		}
		});
   		
           songNameText.setText(model.title);
           songArtistText.setText(model.artist);
           // Some layouts for this row may not contain an album field, so the field is
           // null-checked.
           if(songAlbumText!=null){
        	   songAlbumText.setText(model.albumName);
           }

        
               
           
           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   // A tap passes only while the controller flag is false, and the flag is set
            	   // right after the detail screen is launched. Quick repeated taps therefore
            	   // start MusicDetail only once.
            	   if(!MultiScreenController.getInstance().hasBeenClicked){
            		   gotoDetail(model,position);
            		   MultiScreenController.getInstance().hasBeenClicked = true;
            	   }
               }
           });


           return view;
       }
	   
	   /**
	    * Sends the item id, its position in the title-sorted list, and the type and typeValue
	    * given at construction.
	    */
	   private void gotoDetail(Media model, int position) {
			Intent service = new Intent(ctx, MusicDetail.class);
			service.putExtra("id", model.id);
			service.putExtra("index", position);
			service.putExtra("type", type);
			service.putExtra("value", typeValue);
			ctx.startActivity(service);
		}
	   
	   @Override
		public int getPositionForSection(int section) {
			  // Clamps out-of-range sections. For example, with 3 sections a request for section 5
			  // returns the start of section 2. With no sections the index becomes -1, and the
			  // array access throws.
			  if (section >=  mSectionIndices.length) {
			        section =  mSectionIndices.length - 1;
			    } else if (section < 0) {
			        section = 0;
			    }
			    return  mSectionIndices[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			  // Returns the last section whose start is at or before the position. For example,
			  // with indices [0, 2, 5], position 3 stops at i = 2 and returns 1, and position 7
			  // falls through and returns 2.
			  for (int i = 0; i <  mSectionIndices.length; i++) {
			        if (position <  mSectionIndices[i]) {
			            return i - 1;
			        }
			    }
			    return  mSectionIndices.length - 1;
		}

		@Override
		public Object[] getSections() {
			 // Returns the internal array itself, not a copy.
			 return  mSectionLetters;
		}
		
		@Override
	  	  public View getHeaderView(int position, View view, ViewGroup parent) {
	   		  
	  		// The header shows the upper-cased first character of the title. A null or empty title
	  		// gives a blank header.
	  		final Audio model = (Audio) data.get(position);
	  		
	  	      if (view == null) {
	  	          view = mInflater.inflate(R.layout.audio_list_header_multiscreen, null);
	  	      }

	  	      TextView letter = (TextView) view.findViewById(R.id.audio_header_text_multiscreen);
	  	      //set text  
	  	      if(model.title!=null && model.title.length()>0){
	  	    	  letter.setText(Character.toUpperCase(model.title.subSequence(0, 1).charAt(0)) + "");
	  	      }else{
	  	    	  letter.setText("");
	  	      }

	  	      return view;
	  	  }

	  	  @Override
	  	  public long getHeaderId(int position) {
	  		final Audio model = (Audio) data.get(position);
	  	    // The header id is the character code of the upper-cased first letter, so "apple" and
	  	    // "Avocado" both get 65 and share a header. This matches the grouping used in
	  	    // getSectionIndices.
	  	    return Character.toUpperCase(model.title.subSequence(0, 1).charAt(0));
	  	  }

}
