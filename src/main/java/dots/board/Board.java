/*
 * Manages a grid of dots on which the player draws coloured paths between matching endpoint pairs.
 * buildBoard copies source dot data from dotRows into live Dot actors in cellRows. Each touch goes
 * through onDotTouched, which extends, trims or cuts paths and then runs repairPaths,
 * trackChangedPaths, updatePaths and reorderPaths in that order. onTouchEnd snapshots paths into
 * previousPaths, and those copies are the baseline the next touch compares against. commitPath
 * locks a path in place, and checkLevelComplete decides between a win and flashing the cells still
 * uncovered, but only while winPending is set.
 */
package dots.board;

import com.badlogic.gdx.utils.v0_2;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import drawables.TextureDrawable;
import graphics.Color2;
import ui.liner.WordActor;
import app.utils.AppLogger;
import math.Vec2;
import talbelor.TalbeLorGame;
import app.quiz.GridSize;
import scene.Actor;
import app.screens.BaseScreen;
import widgets.ImageActor;

import java.util.ArrayList;

public class Board extends WordActor {
	// Source dot data the board is built from
	public ArrayList<ArrayList<Dot>> dotRows;
	// Generated board
	public ArrayList<ArrayList<Dot>> cellRows;
	/**
	 * One list per row, parallel to cellRows, holding the hidden path background actors that
	 * buildBoard creates for each dot; the list type is declared as Dot although the entries are
	 * image actors.
	 */
	public ArrayList<ArrayList<Dot>> pathBackRows;
	/**
	 * Every dot that buildBoard marked as an endpoint, in row-major order; highlightEndpoints and
	 * animateEndpointPulse walk this list.
	 */
	public ArrayList<Dot> endpoints;
	/**
	 * Shallow copies of paths taken by onTouchEnd: new lists that hold the same Dot objects.
	 * repairPaths and trackChangedPaths compare the live paths against these copies by dot
	 * identity.
	 */
	public ArrayList<ArrayList<Dot>> previousPaths;
	/**
	 * Live paths currently drawn on the board. Entries are replaced rather than edited in place
	 * when a path is cut, reversed or repaired, so a reference held elsewhere can go stale.
	 */
	public ArrayList<ArrayList<Dot>> paths;
	/**
	 * Paths that had both endpoints before the current edit; updatePaths keeps showing them as
	 * finished when keepCompleted is set.
	 */
	public ArrayList<ArrayList<Dot>> completedPaths;

	// Paths locked in by commitPath
	public ArrayList<ArrayList<Dot>> committedPaths;

	// This one is used to know which of the paths on the board are colliding with us
	public ArrayList<ArrayList<Dot>> collidingPaths;
	// Keeps a track of paths that we reversed
	public ArrayList<ArrayList<Dot>> reversedPaths;

	// Board info
	public int columns;
	/**
	 * Not assigned by buildBoard, so getBoardHeight depends on it being set by the caller.
	 */
	public int rows;
	/**
	 * Reset to 1 by buildBoard and restorePathFor; nothing else in this class reads it.
	 */
	public float zoom;
	public ArrayList<Dot> currentPath;
	/**
	 * Colour that appendDot gives to each unlocked dot it adds. It is set from the touched
	 * endpoint or the restored path, so it must be set before the first append into a non-empty
	 * path.
	 */
	public Color2 currentColor;
	public Color2 backgroundColor;
	/**
	 * Alpha applied to non-endpoint dots: 120/255 (about 0.47), or 140/255 (about 0.55) with flat
	 * backgrounds.
	 */
	public float dimAlpha;
	/**
	 * Set when cutPathAt runs during a drag and cleared by onTouchEnd.
	 */
	public boolean overPath;
	/**
	 * True only when the last touched dot was already on the current path, which means the player
	 * is moving back along it.
	 */
	public boolean dragging;
	/**
	 * Guards the completion sound so it plays once per touch sequence when the current path first
	 * gains both endpoints.
	 */
	public boolean complete;
	public TalbeLorGame game;
	/**
	 * Last dot created by buildBoard; its size is used as the cell size for the board dimensions.
	 */
	public Actor lastDot;
	/**
	 * Gate for checkLevelComplete, which clears it after a win so the win handlers run once.
	 */
	public boolean winPending;

	/**
	 * Checks whether a path overlaps with the current drawing path.
	 */
	public boolean overlapsCurrentPath(ArrayList<Dot> path) {
		// Matches by grid coordinates rather than object identity, so a copied list with the same
		// cells still counts as overlapping. A null path or a null currentPath yields false.
		if(path != null) {
			for(int i = 0; i < path.size(); i++) {
				Dot dot = path.get(i);
				for(int j = 0; currentPath != null && j < currentPath.size(); j++) {
					Dot other = currentPath.get(j);
					if(dot.gridX == other.gridX && dot.gridY == other.gridY) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Locks the given cells into a committed path.
	 */
	public void commitPath(ArrayList<GridSize> cells) {
		// Takes a non-empty list of cells; path.get(0) below expects at least one entry.
		resetDotStates();
		Color2 color = Color2.valueOf("#000000");
		ArrayList<Dot> path = new ArrayList<Dot>();
		for(int i = 0; cells != null && i < cells.size(); i++) {
			GridSize cell = cells.get(i);
			int cellX = cell.cellX;
			int cellY = cell.cellY;
			// cellX indexes the outer list of cellRows and cellY indexes within that row.
			Dot dot = cellRows.get(cellX).get(cellY);
			if(i == 0)
				color = dot.pathColor;
			// Every dot takes the first dot's colour, so the whole committed path shares one
			// colour whatever the others had.
			dot.pathColor = color;
			dot.locked = true;
			dot.editable = false;
			// appendDot leaves locked dots' colour alone, so the colour set just above survives.
			appendDot(dot, path);
		}
		committedPaths.add(path);
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.6F);
		Dot first = path.get(0);
		Dot last = path.get(path.size() - 1);
		// The connected look is shown only when both ends of the committed path are endpoints.
		if(first.endpoint && last.endpoint) {
			first.showConnected();
			last.showConnected();
		}
		// This also clears currentPath and the snapshot lists, so any edit in progress is dropped.
		checkLevelComplete();
	}

	/**
	 * Recreates the connections between a path using the correct visual links.
	 */
	public void connectDots(ArrayList<Dot> path) {
		// Two passes are used: the first wipes every dot's in and out links, so stale links from
		// an earlier orientation are gone before the second pass relinks neighbours in list order.
		Color2 color = Color2.valueOf("#000000");
		for(int i = 0; path != null && i < path.size(); i++) {
			Dot dot = path.get(i);
			if(i == 0)
				color = dot.pathColor;
			dot.inDirection = -1;
			dot.outDirection = -1;
			dot.onPath = true;
			dot.updateInLink();
			dot.updateOutLink();
		}
		// Each consecutive pair gets a direction code: 3 when the dot is one greater in gridY, 4
		// one less in gridY, 1 one greater in gridX, 2 one less in gridX. Pairs that are not
		// 4-neighbours get no link.
		for(int i = 1; path != null && i < path.size(); i++) {
			Dot dot = path.get(i);
			Dot previous = path.get(i - 1);
			dot.pathColor = color;
			if(dot.gridX == previous.gridX && dot.gridY == previous.gridY + 1) {
				previous.linkOut(3);
				dot.linkIn(3);
			} else if(dot.gridX == previous.gridX && dot.gridY == previous.gridY - 1) {
				previous.linkOut(4);
				dot.linkIn(4);
			} else if(dot.gridY == previous.gridY && dot.gridX == previous.gridX + 1) {
				previous.linkOut(1);
				dot.linkIn(1);
			} else if(dot.gridY == previous.gridY && dot.gridX == previous.gridX - 1) {
				previous.linkOut(2);
				dot.linkIn(2);
			}
		}
	}

	/**
	 * Marks the dots that no path covers yet.
	 */
	public void resetUnfinishedDots() {
		// Flashes every dot that is neither on a path nor locked; checkLevelComplete calls it when
		// all endpoints are linked but cells remain.
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				if(!dot.onPath && !dot.locked)
					dot.flashUncovered();
			}
		}
	}

	public float getBoardWidth() {
		// Assumes every dot has the same size and that buildBoard has set lastDot.
		return lastDot.getWidth() * columns;
	}

	public float getBoardHeight() {
		return lastDot.getHeight() * rows;
	}

	/**
	 * Cuts the path containing the given dot at that dot.
	 */
	public void cutPathAt(Dot dot) {
		// Scans all paths and keeps the last match, then also finds the matching snapshot in
		// previousPaths so it can be recorded as colliding if the path gets flipped.
		overPath = true;
		Dot found = null;
		int index = -1;
		ArrayList<Dot> path = null;
		ArrayList<Dot> previousPath = null;
		for(int i = 0; paths != null && i < paths.size(); i++) {
			ArrayList<Dot> candidate = paths.get(i);
			for(int j = 0; j < candidate.size(); j++) {
				Dot other = candidate.get(j);
				if(other.gridX == dot.gridX && other.gridY == dot.gridY) {
					found = other;
					index = j;
					path = candidate;
				}
			}
		}
		for(int i = 0; previousPaths != null && i < previousPaths.size(); i++) {
			ArrayList<Dot> candidate = previousPaths.get(i);
			for(int j = 0; j < candidate.size(); j++) {
				Dot other = candidate.get(j);
				if(other.gridX == dot.gridX && other.gridY == dot.gridY) {
					previousPath = candidate;
				}
			}
		}
		if(found == null)
			return;
		// For a complete path, the side that is kept after the cut is the longer one. Example:
		// size 6, cut at index 1, reversedIndex = 4 > 1, so the path is reversed and cut at 4.
		// That keeps reversed entries 0 to 3 (the original indices 5 to 2) and drops the original
		// 0 and 1.
		if(hasTwoEndpoints(path)) {
			int reversedIndex = path.size() - index - 1;
			if(reversedIndex > index) {
				ArrayList<Dot> reversed = new ArrayList<Dot>();
				for(int j = path.size() - 1; j >= 0; j--)
					reversed.add(path.get(j));
				// The reversed list replaces the original object in paths, and it is registered in
				// reversedPaths so reorderPaths can flip it back once the current path stops
				// overlapping it.
				paths.remove(path);
				connectDots(reversed);
				if(paths != null) {
					paths.add(reversed);
				}
				if(previousPath != null) {
					if(!containsPath(previousPath, collidingPaths)) {
						collidingPaths.add(previousPath);
					}
				}
				if(!containsPath(reversed, reversedPaths)) {
					reversedPaths.add(reversed);
				}
				path = reversed;
				index = reversedIndex;
			}
		}
		// The dot just before the cut loses its outgoing link; at index 0 the first dot is touched
		// instead, and the whole path is cleared.
		if(index <= 0) {
			Dot before = path.get(0);
			before.outDirection = -1;
			before.updateOutLink();
		} else {
			Dot before = path.get(index - 1);
			before.outDirection = -1;
			before.updateOutLink();
		}
		for(int i = index; path != null && i < path.size(); i++) {
			path.get(i).clearFromPath();
			AppLogger.debug("TAG", String.format("ZZZ - Clear grid at index %d", i));
		}
		// The kept prefix is a new list; the old one is removed and the prefix is added only if it
		// is non-empty, so cutting at index 0 deletes the path.
		ArrayList<Dot> kept = new ArrayList<Dot>();
		for(int i = 0; i < index; i++) {
			kept.add(path.get(i));
			AppLogger.debug("TAG", String.format("ZZZ - Add grid at index %d", i));
		}
		onBoardChanged();
		paths.remove(path);
		if(kept.size() > 0)
			paths.add(kept);
	}

	/**
	 * Initializes visual dot and cell components.
	 */
	public void buildBoard(float scale) {
		// A setting value of 1 selects flat backgrounds, which use the stronger dim alpha.
		boolean flat = ConfigManager.getInstance().getSettings().getUseFlatBackgrounds() == 1;
		zoom = 1.0F;
		backgroundColor = ColorPalette.getWhite();
		dimAlpha = 120F / 255F;
		if(flat) {
			dimAlpha = 140F / 255F;
		}
		// Rebuilding replaces every list, which drops any committed or drawn paths; previousPaths
		// and completedPaths are left as they were.
		cellRows = new ArrayList<ArrayList<Dot>>();
		pathBackRows = new ArrayList<ArrayList<Dot>>();
		endpoints = new ArrayList<Dot>();
		committedPaths = new ArrayList<ArrayList<Dot>>();
		paths = new ArrayList<ArrayList<Dot>>();
		collidingPaths = new ArrayList<ArrayList<Dot>>();
		reversedPaths = new ArrayList<ArrayList<Dot>>();
		// Positioning information
		Vec2 cellSize = new Vec2(getWidth(), getHeight());
		for(int row = 0; dotRows != null && row < dotRows.size(); row++) {
			ArrayList<Dot> cells = new ArrayList<Dot>();
			ArrayList backs = new ArrayList<>();
			ArrayList<Dot> source = dotRows.get(row);
			cellRows.add(cells);
			pathBackRows.add(backs);
			for(int column = 0; column < source.size(); column++) {
				Dot data = source.get(column);
				// Each source dot is cloned into a new actor, so dotRows stays as untouched input
				// data.
				Dot dot = new Dot();
				dot.getStyle().imageUp = new TextureDrawable(game.assets.getTexture("dots/gridDotEmpty.png", scale));
				game.assets.applySize(dot, "dots/gridDotEmpty.png", scale);
				dot.setOrigin(1);
				dot.gridX = data.gridX;
				dot.gridY = data.gridY;
				dot.editable = data.editable;
				dot.endpoint = data.endpoint;
				dot.locked = data.locked;
				dot.pairId = data.pairId;
				dot.pathColor = data.pathColor;
				dot.board = this;
				dot.assetScale = scale;
				// Endpoints show their pair colour at full strength; other dots use the background
				// colour at dimAlpha.
				dot.setColor(backgroundColor);
				if(dot.endpoint) {
					dot.setColor(dot.pathColor);
				} else {
					dot.getColor().alpha = dimAlpha;
				}
				addActor(dot);
				dot.setPosition(cellSize.x * column, cellSize.y * row);
				lastDot = dot;
				Actor pathBack = new ImageActor(game.assets.getTexture("safe_path/gridPathBack.png", scale));
				game.assets.applySize(pathBack, "safe_path/gridPathBack.png", scale);
				pathBack.setOrigin(1);
				pathBack.setVisible(false);
				// Inserted at child index 0 so the path background draws behind every dot, and
				// centred on the dot's centre point.
				addActorAt(0, pathBack);
				pathBack.setColor(ColorPalette.fromRgb(48.0F, 3.0F, 81.0F));
				pathBack.setPosition(dot.getX() + dot.getWidth() * 0.5F, dot.getY() + dot.getHeight() * 0.5F, 1);
				cells.add(dot);
				if(dot.endpoint) {
					endpoints.add(dot);
				}
				backs.add(pathBack);
			}
		}
	}

	/**
	 * Checks if the provided path is found in the given list.
	 */
	public boolean containsPath(ArrayList<Dot> path, ArrayList<ArrayList<Dot>> list) {
		// Compares references, not contents, so one of the shallow copies made by onTouchEnd never
		// matches the live list it was copied from.
		for(int i = 0; list != null && i < list.size(); i++) {
			ArrayList<Dot> candidate = list.get(i);
			if(path == candidate)
				return true;
		}
		return false;
	}

	/**
	 * Determines whether a dot can be connected to the current path.
	 */
	public boolean canExtendPath(Dot dot) {
		// An empty or absent current path can only be started from an endpoint.
		if(currentPath == null || currentPath.size() == 0) {
			if(dot.endpoint)
				return true;
			else
				return false;
		}
		Dot last = currentPath.get(currentPath.size() - 1);
		Dot first = currentPath.get(0);
		int pairId = -1;
		// If the path does not start at an endpoint, pairId stays -1, so any endpoint whose pairId
		// is not -1 is refused below.
		if(first.endpoint)
			pairId = first.pairId;
		// Once both endpoints are on the path, only dots already on a path can be entered, which
		// allows moving back but not extending.
		if(hasTwoEndpoints(currentPath) && !dot.onPath)
			return false;
		boolean adjacent = false;
		if(dot.gridX == last.gridX && (dot.gridY == last.gridY + 1 || dot.gridY == last.gridY - 1)) {
			adjacent = true;
		}
		if(dot.gridY == last.gridY && (dot.gridX == last.gridX + 1 || dot.gridX == last.gridX - 1)) {
			adjacent = true;
		}
		// Only the four orthogonal neighbours of the last dot count; diagonals and the last dot
		// itself are refused.
		if(adjacent) {
			if(dot.endpoint) {
				return dot.pairId == pairId;
			}
			return true;
		}
		return false;
	}

	/**
	 * Hook called after a path has been shortened.
	 */
	public void onBoardChanged() {}

	/**
	 * Handles player interaction and routes it through the path editing logic.
	 */
	public void onDotTouched(Dot dot) {
		// Highlights are cleared on every touch, so highlightEndpoints and linkMatchingEndpoints
		// last only until the next touch.
		dragging = false;
		resetDotStates();
		if(dot.locked)
			return;
		if(currentPath == null) {
			// With no active path, touching an endpoint starts a fresh path and deletes any
			// existing path of that pair. Touching a dot already on a path resumes that path from
			// it. Touching any other dot only highlights the endpoints.
			if(dot.endpoint || dot.onPath) {
				if(dot.endpoint) {
					int pairId = dot.pairId;
					ArrayList<Dot> oldPath = null;
					int oldIndex = -1;
					// Takes the last path that holds an endpoint with the same pairId; oldIndex is
					// its position in paths for the removal below.
					for(int i = 0; paths != null && i < paths.size(); i++) {
						ArrayList<Dot> path = paths.get(i);
						for(int j = 0; j < path.size(); j++) {
							Dot other = path.get(j);
							if(other.endpoint && other.pairId == pairId) {
								oldIndex = i;
								oldPath = path;
							}
						}
					}
					if(oldPath != null) {
						clearPath(oldPath);
						if(paths != null) {
							paths.remove(oldIndex);
						}
					} else {
						AppLogger.debug("TAG", "KKK - There's no path for this dot before -- create it");
					}
					ArrayList<Dot> newPath = new ArrayList<Dot>();
					currentColor = dot.pathColor;
					appendDot(dot, newPath);
					if(paths != null) {
						paths.add(newPath);
					}
					currentPath = newPath;
				} else if(!dot.endpoint && !dot.locked) {
					AppLogger.debug("TAG", "KKK - This is a grid on a path before.. edit it");
					restorePathFor(dot);
				}
			} else {
				highlightEndpoints();
				return;
			}
		} else {
			if(!canExtendPath(dot))
				return;
			if(dot.onPath) {
				// restorePathFor returns true when the dot is on the current path, which trims
				// back to it. Otherwise the dot belongs to another path, which is cut there while
				// the current path is incomplete.
				if(restorePathFor(dot)) {
					dragging = true;
				} else if(!hasTwoEndpoints(currentPath)) {
					cutPathAt(dot);
					appendDot(dot, currentPath);
				}
			} else {
				appendDot(dot, currentPath);
			}
		}
		// The order matters: repairPaths trims paths crossed by the current path,
		// trackChangedPaths records which complete paths were affected, updatePaths redraws them,
		// and reorderPaths then flips back reversed paths that no longer collide.
		repairPaths();
		trackChangedPaths();
		updatePaths(false, true);
		reorderPaths();
		if(!hasTwoEndpoints(currentPath))
			complete = false;
		// The sound and flag are set only on the touch where the path first becomes complete;
		// losing an endpoint clears the flag above so it can fire again.
		if(hasTwoEndpoints(currentPath) && !complete) {
			SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.5F);
			complete = true;
		}
	}

	/**
	 * Snapshots the current paths before they are edited.
	 */
	public void onTouchEnd() {
		complete = false;
		// Snapshots are new lists holding the same Dot objects, so identity checks on dots still
		// work against the live paths.
		previousPaths = new ArrayList<ArrayList<Dot>>();
		completedPaths = new ArrayList<ArrayList<Dot>>();
		overPath = false;
		for(int i = 0; paths != null && i < paths.size(); i++) {
			ArrayList<Dot> path = paths.get(i);
			ArrayList<Dot> copy = new ArrayList<Dot>();
			for(int j = 0; j < path.size(); j++) {
				copy.add(path.get(j));
			}
			if(previousPaths != null) {
				previousPaths.add(copy);
			}
		}
		// currentPath is not cleared here; it stays until checkLevelComplete or resetBoard, so the
		// next touch continues the same path.
		if(currentPath != null && currentPath.size() > 0) {
			SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.5F);
			linkMatchingEndpoints();
			game.onPathSelected(currentPath.get(0));
		}
	}

	/**
	 * Shows the dots of the given path as finished.
	 */
	public void refreshDots(ArrayList<Dot> path) {
		for(int i = 0; path != null && i < path.size(); i++) {
			Dot dot = path.get(i);
			dot.showFinished();
		}
	}

	/**
	 * Clears dot highlights before processing a new touch.
	 */
	public void resetDotStates() {
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				dot.resetHighlight();
			}
		}
	}

	/**
	 * Adds a dot to the end of the given path and updates its links.
	 */
	public void appendDot(Dot dot, ArrayList<Dot> path) {
		// The first dot of a path gets no links and keeps its own colour, which is why a new path
		// takes the touched endpoint's colour.
		if(path.size() == 0) {
			dot.inDirection = -1;
			dot.outDirection = -1;
			dot.updateOutLink();
			dot.updateInLink();
			dot.onPath = true;
			path.add(dot);
			return;
		}
		Dot last = path.get(path.size() - 1);
		dot.onPath = true;
		// Locked dots keep the colour they were committed with.
		if(!dot.locked)
			dot.pathColor = currentColor;
		// Uses the same direction codes as connectDots; a non-neighbouring dot is still appended
		// but without a link.
		if(dot.gridX == last.gridX && dot.gridY == last.gridY + 1) {
			last.linkOut(3);
			dot.linkIn(3);
		} else if(dot.gridX == last.gridX && dot.gridY == last.gridY - 1) {
			last.linkOut(4);
			dot.linkIn(4);
		} else if(dot.gridY == last.gridY && dot.gridX == last.gridX + 1) {
			last.linkOut(1);
			dot.linkIn(1);
		} else if(dot.gridY == last.gridY && dot.gridX == last.gridX - 1) {
			last.linkOut(2);
			dot.linkIn(2);
		}
		path.add(dot);
	}

	/**
	 * Stores complete paths that were changed by the current edit.
	 */
	public void trackChangedPaths() {
		for(int i = 0; previousPaths != null && i < previousPaths.size(); i++) {
			ArrayList<Dot> previous = previousPaths.get(i);
			boolean isCurrent = false;
			if(previous != null && previous.size() > 0 && currentPath != null && currentPath.size() > 0) {
				// A snapshot whose first dot is the first dot of currentPath is treated as the
				// path being drawn and skipped.
				if(previous.get(0) == currentPath.get(0)) {
					isCurrent = true;
				}
			}
			boolean wasFull = hasTwoEndpoints(previous);
			ArrayList<Dot> match = null;
			if(!isCurrent) {
				for(int j = 0; paths != null && j < paths.size(); j++) {
					ArrayList<Dot> path = paths.get(j);
					Dot first = path.get(0);
					Dot last = path.get(path.size() - 1);
					Dot previousFirst = previous.get(0);
					Dot previousLast = previous.get(previous.size() - 1);
					// A live path matches when either of its ends is an endpoint that was also an
					// end of the snapshot. If several match, the last one wins.
					if(first.endpoint && (first == previousFirst || first == previousLast)) {
						match = path;
					}
					if(last.endpoint && (last == previousFirst || last == previousLast)) {
						match = path;
					}
				}
			}
			// A path that was complete before this edit
			if(match != null && wasFull) {
				if(!containsPath(match, completedPaths)) {
					completedPaths.add(match);
				}
				AppLogger.debug("TAG", "XXX - Adding changed full path");
			}
		}
	}

	/**
	 * Highlights the current path's endpoint and its matching partner.
	 */
	public void linkMatchingEndpoints() {
		if(currentPath == null)
			return;
		Dot first = currentPath.get(0);
		// Only paths that start at an endpoint get the pair highlight.
		if(!first.endpoint) return;
		Dot partner = null;
		int pairId = first.pairId;
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				if(!dot.endpoint) continue;
				if(dot.pairId != pairId) continue;
				// Skips the starting dot itself, so the partner is the other endpoint with the
				// same pairId; with several, the last in row order is taken.
				if(dot.gridX == first.gridX && dot.gridY == first.gridY) continue;
				partner = dot;
			}
		}
		if(partner != null) {
			first.highlight();
			partner.highlight();
		}
	}

	/**
	 * Highlights all endpoint dots.
	 */
	public void highlightEndpoints() {
		for(int i = 0; endpoints != null && i < endpoints.size(); i++) {
			Dot dot = endpoints.get(i);
			dot.highlight();
		}
	}

	/**
	 * Pulses the endpoints one after another, then notifies the game.
	 */
	public void animateEndpointPulse() {
		// Pulses are staggered 0.03 apart. With 6 endpoints they start at 0, 0.03 ... 0.15, and
		// the completion callback fires at 6 * 0.03 + 1 = 1.18.
		float delay = 0f;
		for(int i = 0; endpoints != null && i < endpoints.size(); i++){
			final Dot dot = endpoints.get(i);
			BaseScreen screen = game;
			screen.wrapDelayed(screen.host.timer, new v0_2.a_2() {
				@Override
				public void run() {
					dot.pulse();
				}
			}, delay);
			delay += 0.03F;
		}
		BaseScreen screen = game;
		screen.wrapDelayed(screen.host.timer, new v0_2.a_2() {
			@Override
			public void run() {
				game.onCompletionAnimationDone();
			}
		}, delay + 1f);
	}

	/**
	 * Verifies that every endpoint has been linked by the player.
	 */
	public boolean allEndpointsConnected() {
		boolean connected = true;
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				// An endpoint counts as connected if it is on any path or locked; it does not
				// check that it reaches its own partner.
				if(dot.endpoint && (!dot.onPath && !dot.locked)) {
					connected = false;
				}
			}
		}
		return connected;
	}

	/**
	 * Checks if every grid dot is covered by a path or is part of a committed path.
	 */
	public boolean isBoardFull() {
		boolean full = true;
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				if(!dot.onPath && !dot.locked) {
					full = false;
				}
			}
		}
		return full;
	}

	/**
	 * Removes the given dots from their path.
	 */
	public void clearPath(ArrayList<Dot> path) {
		// Only visual links and the onPath flag are reset; the list itself is not emptied, so the
		// caller must remove it from paths.
		for(int i = 0; i < path.size(); i++) {
			Dot dot = path.get(i);
			dot.inDirection = -1;
			dot.outDirection = -1;
			dot.updateOutLink();
			dot.updateInLink();
			dot.onPath = false;
		}
	}

	/**
	 * Shortens a path back to the given dot when it is touched again.
	 */
	public boolean restorePathFor(Dot dot) {
		AppLogger.debug("TAG", "*************");
		AppLogger.debug("TAG", "ZZZ - Will check old paths");
		int index = -1;
		boolean found = false;
		// With no active path, the last path holding the dot becomes currentPath, and its colour
		// becomes the drawing colour.
		if(currentPath == null) {
			for(int i = 0; paths != null && i < paths.size(); i++) {
				ArrayList<Dot> path = paths.get(i);
				for(int j = 0; j < path.size(); j++) {
					Dot other = path.get(j);
					if(other.gridX == dot.gridX && other.gridY == dot.gridY) {
						currentColor = other.pathColor;
						dot.outDirection = -1;
						dot.updateOutLink();
						index = j;
						found = true;
						currentPath = path;
					}
				}
			}
		} else {
			for(int i = 0; i < currentPath.size(); i++) {
				Dot other = currentPath.get(i);
				if(other.gridX == dot.gridX && other.gridY == dot.gridY) {
					dot.outDirection = -1;
					dot.updateOutLink();
					index = i;
					found = true;
				}
			}
		}
		// Returns false only when the dot is on neither the chosen path nor the current path.
		if(index == -1)
			return found;
		AppLogger.debug("TAG", "ZZZ - Found an old path with the object");
		int next = index + 1;
		// When the dot is already the tail nothing is trimmed; otherwise the dots after it are
		// cleared. Example: size 5, dot at index 2, so indices 3 and 4 are cleared and 0 to 2 are
		// kept.
		if(currentPath != null && index != currentPath.size() - 1) {
			AppLogger.debug("TAG", "ZZZ - This is not the last grid in the path");
			for(int i = next; i < currentPath.size(); i++) {
				currentPath.get(i).clearFromPath();
				AppLogger.debug("TAG", String.format("ZZZ - Clear grid at index %d", i));
			}
			ArrayList<Dot> kept = new ArrayList<Dot>();
			for(int i = 0; i <= index; i++) {
				kept.add(currentPath.get(i));
				AppLogger.debug("TAG", String.format("ZZZ - Add grid at index %d", i));
			}
			zoom = 1.0F;
			onBoardChanged();
			if(paths != null) {
				paths.remove(currentPath);
			}
			// The trimmed list replaces the old one in paths, so currentPath and the entry in
			// paths stay the same object.
			currentPath = kept;
			if(paths != null) {
				paths.add(currentPath);
			}
		}
		return found;
	}

	/**
	 * Restores reversed paths that no longer collide with the current path.
	 */
	public void reorderPaths() {
		ArrayList<ArrayList<Dot>> freedColliding = new ArrayList<ArrayList<Dot>>();
		ArrayList<ArrayList<Dot>> freedReversed = new ArrayList<ArrayList<Dot>>();
		// Colliding snapshots that no longer share a cell with the current path are simply
		// forgotten.
		for(int i = 0; collidingPaths != null && i < collidingPaths.size(); i++) {
			ArrayList<Dot> path = collidingPaths.get(i);
			boolean overlaps = overlapsCurrentPath(path);
			if(!overlaps) {
				freedColliding.add(path);
			}
		}
		for(int i = 0; reversedPaths != null && i < reversedPaths.size(); i++) {
			ArrayList<Dot> path = reversedPaths.get(i);
			boolean overlaps = overlapsCurrentPath(path);
			if(!overlaps) {
				freedReversed.add(path);
			}
		}
		AppLogger.debug("TAG",
						String.format("HHH - Reversed arrays that are not colliding now are %d",
									  freedColliding.size()));
		AppLogger.debug("TAG",
						String.format("HHH - Current reversed arrays that are not colliding now are %d",
									  freedReversed.size()));
		for(int i = 0; i < freedColliding.size(); i++) {
			ArrayList<Dot> path = freedColliding.get(i);
			collidingPaths.remove(path);
		}
		// Each freed reversed path is flipped back, relinked, swapped into paths and removed from
		// reversedPaths, which undoes the reversal done in cutPathAt.
		for(int i = 0; i < freedReversed.size(); i++) {
			ArrayList<Dot> path = freedReversed.get(i);
			ArrayList<Dot> reversed = new ArrayList<Dot>();
			for(int j = path.size() - 1; j >= 0; j--)
				reversed.add(path.get(j));
			if(paths != null) {
				paths.remove(path);
			}
			connectDots(reversed);
			if(paths != null) {
				paths.add(reversed);
			}
			if(reversedPaths != null) {
				reversedPaths.remove(path);
			}
		}
	}

	/**
	 * Clears every path that is not locked.
	 */
	public void resetBoard() {
		for(int i = 0; cellRows != null && i < cellRows.size(); i++) {
			ArrayList<Dot> row = cellRows.get(i);
			for(int j = 0; j < row.size(); j++) {
				Dot dot = row.get(j);
				// Locked dots keep their path state, and committedPaths is left unchanged.
				if(dot.onPath && !dot.locked) {
					dot.inDirection = -1;
					dot.outDirection = -1;
					dot.updateOutLink();
					dot.updateInLink();
					dot.onPath = false;
				}
			}
		}
		paths = new ArrayList<ArrayList<Dot>>();
		currentPath = null;
		previousPaths = null;
		completedPaths = null;
	}

	/**
	 * Runs the final pass, in which only paths with both endpoints look finished, then drops all
	 * per-gesture state. The win or uncovered-cells handlers run only while winPending is set.
	 */
	public void checkLevelComplete() {
		// Update paths
		updatePaths(true, false);
		// Reset states
		currentPath = null;
		previousPaths = null;
		completedPaths = null;
		collidingPaths = new ArrayList<ArrayList<Dot>>();
		reversedPaths = new ArrayList<ArrayList<Dot>>();
		if(allEndpointsConnected() && winPending) {
			if(isBoardFull()) {
				// This level is complete
				winPending = false;
				game.onLevelComplete();
				game.endLevel();
				animateEndpointPulse();
			} else {
				// There are more areas to cover
				game.onUncoveredCells();
				resetUnfinishedDots();
			}
		}
	}

	/**
	 * Trims paths that lost dots to the current path.
	 */
	public void repairPaths() {
		AppLogger.debug("TAG", "TTT ------------------- TTT");
		for(int i = 0; previousPaths != null && i < previousPaths.size(); i++) {
			ArrayList<Dot> previous = previousPaths.get(i);
			boolean isCurrent = false;
			if(previous != null && previous.size() > 0 && currentPath != null && currentPath.size() > 0) {
				if(previous.get(0) == currentPath.get(0)) {
					isCurrent = true;
				}
			}
			hasTwoEndpoints(previous);
			ArrayList<Dot> match = null;
			int matchIndex = -1;
			if(!isCurrent) {
				for(int j = 0; paths != null && j < paths.size(); j++) {
					ArrayList<Dot> path = paths.get(j);
					Dot first = path.get(0);
					Dot last = path.get(path.size() - 1);
					Dot previousFirst = previous.get(0);
					Dot previousLast = previous.get(previous.size() - 1);
					if(first.endpoint && (first == previousFirst || first == previousLast)) {
						match = path;
						matchIndex = j;
					}
					if(last.endpoint && (last == previousFirst || last == previousLast)) {
						match = path;
						matchIndex = j;
					}
				}
			}
			// The path on the board differs in length from its earlier version
			if(match != null && match.size() != previous.size()) {
				boolean lostDots = false;
				for(int j = 0; j < previous.size(); j++) {
					Dot dot = previous.get(j);
					if(!dot.onPath && !dot.locked) {
						lostDots = true;
					}
				}
				if(lostDots) {
					ArrayList<Dot> kept = new ArrayList<Dot>();
					ArrayList<Dot> keptFromEnd = new ArrayList<Dot>();
					// Keep the dots up to where the current path crosses
					for(int j = 0; j < previous.size(); j++) {
						Dot dot = previous.get(j);
						if(isOnCurrentPath(dot)) {
							break;
						}
						kept.add(dot);
					}
					// A colliding path is kept from its other end
					if(containsPath(previous, collidingPaths)) {
						for(int j = previous.size() - 1; j >= 0; j--) {
							Dot dot = previous.get(j);
							if(isOnCurrentPath(dot)) {
								break;
							}
							keptFromEnd.add(dot);
						}
						kept = keptFromEnd;
					}
					// An empty remainder leaves the live path in place; otherwise the rebuilt list
					// replaces it at matchIndex.
					if(kept.size() > 0) {
						connectDots(kept);
						paths.remove(matchIndex);
						paths.add(kept);
					}
				}
			}
		}
		AppLogger.debug("TAG", "TTT ------------------- TTT");
	}

	/**
	 * Shows the dots of the given path as unfinished.
	 */
	public void markDotsUnfinished(ArrayList<Dot> path) {
		for(int i = 0; path != null && i < path.size(); i++) {
			path.get(i).showUnfinished();
		}
	}

	/**
	 * Shows each path as finished or unfinished.
	 */
	public void updatePaths(boolean finalPass, boolean keepCompleted) {
		for(int i = 0; paths != null && i < paths.size(); i++) {
			ArrayList<Dot> path = paths.get(i);
			if(containsPath(path, completedPaths)) {
				AppLogger.debug("TAG", "NNN - Path that was complete and cut now");
			}
			// The final pass shows only paths with both endpoints as finished. During a drag, the
			// path being drawn and, with keepCompleted, paths that were complete before the edit
			// also stay finished.
			if(finalPass) {
				if(hasTwoEndpoints(path)) {
					refreshDots(path);
				} else {
					markDotsUnfinished(path);
				}
			} else if(hasTwoEndpoints(path) || path == currentPath ||
					  (keepCompleted && containsPath(path, completedPaths))) {
				refreshDots(path);
			} else {
				markDotsUnfinished(path);
			}
		}
	}

	/**
	 * Checks if a dot already lies on the current path.
	 */
	public boolean isOnCurrentPath(Dot dot) {
		for(int i = 0; currentPath != null && i < currentPath.size(); i++) {
			Dot other = currentPath.get(i);
			if(other.gridX == dot.gridX && other.gridY == dot.gridY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether a path has exactly two endpoint dots.
	 */
	public boolean hasTwoEndpoints(ArrayList<Dot> path) {
		// Counts endpoint dots, so a path that revisits an endpoint or has three endpoints does
		// not count as complete.
		if(path == null) {
			return false;
		}
		int count = 0;
		for(int i = 0; i < path.size(); i++) {
			Dot dot = path.get(i);
			if(dot.endpoint) {
				count++;
			}
		}
		if(count == 2) {
			return true;
		}
		return false;
	}
}
